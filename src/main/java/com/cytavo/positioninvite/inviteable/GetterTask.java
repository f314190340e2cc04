/*
 * Worker loop that InviteableGetter.start runs on its own thread. Each attempt checks running
 * under the getter's monitor, then calls fetchInviteables outside it, so stop can proceed during
 * the request. The loop ends as soon as isSuccess accepts the result or running has turned false.
 * After a failure it increments attempts and sleeps intervalMillis.
 */
package com.cytavo.positioninvite.inviteable;

import android.util.Log;

import com.cytavo.positioninvite.api.NameValue;

/**
 * 表示 获取邀请列表的请求线程
 * <p/>
 * 请求失败时按间隔重试 直到成功、停止或达到最大次数
 *
 */
class GetterTask implements Runnable {

    final InviteableGetter owner;

    GetterTask(InviteableGetter getter) {
        owner = getter;
    }

    @Override
    public void run() {
        // maxAttempts为-1时不限次数 否则最多执行maxAttempts次
        while (owner.maxAttempts == -1
                || owner.attempts < owner.maxAttempts) {

            // 假如线程停止则返回
            synchronized (owner) {
                if (!owner.running)
                    return;
            }

            // attempts is the number of failed tries so far. With maxAttempts 5, tries are logged
            // with counts 0 through 4, and the loop ends after the fifth failure.
            Log.d("InviteableGetter", "count:" + owner.attempts);
            // 返回处理结果
            NameValue res = owner.fetchInviteables();

            synchronized (owner) {
                if (!owner.running) {
                    return;
                }

                // 判断请求结果
                if (owner.isSuccess(res)) {
                    Log.d("InviteableGetter", "get inviteables success");
                    return;
                }

                Log.d("InviteableGetter", "get inviteables faile");

            }
            // 请求次数加一 然后暂停intervalMillis后再次请求
            owner.attempts++;
            try {
                Thread.sleep(owner.intervalMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

}
