/*
 * Handles a click on any of the three dialog buttons held by an AlertController. It copies and
 * sends the message registered for the clicked button, if there is one. It then posts a what=1
 * message carrying the controller's dialog to the controller's handler. The buttons, messages,
 * handler and dialog are all read from the controller at click time, so they must be set before
 * any click arrives.
 */
package com.cytavo.positioninvite.widget;

import android.os.Message;
import android.view.View;

/**
 * 自定义按钮监听器，监听提示框按钮单击事件
 *
 */
class AlertButtonListener implements View.OnClickListener {

    //对应的提示控制器
    final AlertController controller;

    AlertButtonListener(AlertController controller) {
        this.controller = controller;
    }

    /**
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View v) {
        Message m = null;//与按钮对应的消息
        if (v == controller.positiveButton && controller.positiveMessage != null) {//单击了positive按钮，并且positive按钮对应的消息不为空
            // Message.obtain(Message) returns a new copy, so the stored message can be sent again
            // on later clicks.
            m = Message.obtain(controller.positiveMessage);//则获取positive按钮的消息
        } else if (v == controller.negativeButton && controller.negativeMessage != null) {//单击了negative按钮，并且negative按钮对应的消息不为空
            m = Message.obtain(controller.negativeMessage);//则获取negative按钮的消息
        } else if (v == controller.neutralButton && controller.neutralMessage != null) {//单击了neutral按钮，并且neutral按钮对应的消息不为空
            m = Message.obtain(controller.neutralMessage);    //则获取neutral按钮的消息
        }

        // The what=1 message below is posted even when no button message was found.
        if (m != null)//如果消息体不为空，则发送获取到的消息
            m.sendToTarget();//发送消息

        //将携带对话框的消息（what为1）发送到控制器的处理器
        controller.handler.obtainMessage(1, controller.dialog)
                .sendToTarget();
    }
}
