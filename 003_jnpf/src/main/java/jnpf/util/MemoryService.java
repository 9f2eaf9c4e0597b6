package jnpf.util;

import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class MemoryService {

    /**
     * Limit on used heap, in bytes: 20 * 1024 * 1024 = 20971520. It is compared with allocated
     * heap minus its free part, not with the maximum heap.
     */
    private static int threshold = 20* 1024 * 1024; // 定义阈值，例如 20M

    @Async
    public void processMemory() {
        long usedMemory = getUsedMemory();
        // 检查是否需要等待内存释放
        if (usedMemory >= threshold) {
            waitUntilMemoryFree();
        }
        // 执行您的业务逻辑
        doSomething();
        // Work that has finished may have freed memory, so the waiting callers check again.
        notifyMemoryAvailable();
    }

    private long getUsedMemory() {
        Runtime runtime = Runtime.getRuntime();
        long totalMemory = runtime.totalMemory();
        long freeMemory = runtime.freeMemory();
        return totalMemory - freeMemory;
    }


    /**
     * Checks the used heap again when notified and at least once a second; an interrupt ends the
     * wait.
     */
    private synchronized void waitUntilMemoryFree() {
        while (getUsedMemory() >= threshold) {
            try {
                wait(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private synchronized void notifyMemoryAvailable() {
        notifyAll();
    }

    private void doSomething() {
        // 执行您的业务逻辑
    }

}
