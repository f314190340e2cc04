/*
 * Base for a one-shot background fetch with retries. Subclasses supply fetchInviteables and
 * isSuccess, and start launches a GetterTask that calls them until success, stop or the attempt
 * limit. The fields are package-visible so that the task can read and update them.
 */
package com.cytavo.positioninvite.inviteable;

import com.cytavo.positioninvite.api.NameValue;

/**
 * 表示当前企业角色向牛人所发的邀请列表 实现控制获取邀请列表的活动
 *
 */
public abstract class InviteableGetter
{

    // 最多连续发送的请求次数 -1表示不限次数
    int maxAttempts = 5;

    // 请求失败后 间隔intervalMillis毫秒再尝试一次
    long intervalMillis = 2000;

    // 线程运行状态
    boolean running = false;

    // start方法执行过一次以后为真
    private boolean started = false;

    // 发送请求计数
    int attempts = 0;
    // 发送请求具体执行线程
    private Runnable worker = new GetterTask(this);

    public InviteableGetter(int maxAttempts, long intervalMillis)
    {
        this.maxAttempts = maxAttempts;
        this.intervalMillis = intervalMillis;
    }

    /**
     * Returns true only on the first call. started stays set after stop, so later calls return
     * false and an instance runs at most once.
     */
    synchronized public boolean start()
    {
        if (!running && !started)
        {
            running = true;
            started = true;
            new Thread(worker).start();
            return true;
        } else
            return false;
    }

    /**
     * The task reads this flag only before and after each fetch, so a fetch or sleep already under
     * way runs to its end.
     */
    synchronized public void stop()
    {
        running = false;
    }

    protected abstract NameValue fetchInviteables();

    /**
     * 请求是否成功的逻辑
     */
    protected abstract boolean isSuccess(NameValue result);

}
