package jnpf.util;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/**
 * M1: a caller waiting for memory stops waiting when it is interrupted.
 */
class MemoryServiceTest {

    @Test
    void interruptedWaitEnds() throws Exception {
        // more heap in use than the 20 MB threshold, so processMemory waits
        byte[] held = new byte[32 * 1024 * 1024];
        Thread thread = new Thread(new MemoryService()::processMemory);
        thread.setDaemon(true);
        thread.start();
        thread.interrupt();
        thread.join(5000);
        assertFalse(thread.isAlive(), held.length + " bytes held");
    }
}
