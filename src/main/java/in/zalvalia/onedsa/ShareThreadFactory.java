/*
 * ThreadFactory that hands every thread creation to the share helper, so executors built with it
 * get threads made there.
 */
package in.zalvalia.onedsa;

import java.util.concurrent.ThreadFactory;

public final class ShareThreadFactory implements ThreadFactory
{
    @Override
    public final Thread newThread(Runnable r) {
        return MainActivity.ShareJs.createShareThread(r);
    }
}
