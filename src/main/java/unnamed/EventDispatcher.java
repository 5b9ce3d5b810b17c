/*
 * Delivers sound events to their listeners on a single background thread that postEvent starts on
 * first use; each queued item pairs an event with the listeners to call. The thread loops in
 * dispatchNext: it takes the oldest pending event under this object's lock, then calls the
 * listeners outside that lock, picking the listener interface by the event's type. When a wait
 * ends with nothing queued, it instead sweeps openLines, dropping or closing entries past their
 * expiry, and runs every Task in listeners. The queue and thread field are guarded by this, while
 * openLines and listeners are each guarded by their own monitor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.ControllerEventListener;
import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.ShortMessage;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

final class EventDispatcher implements Runnable {
    private Thread thread = null;
    /**
     * Oldest first; only read or changed while holding this object's lock, which enqueue pairs
     * with notifyAll to wake the waiting dispatcher.
     */
    private final ArrayList pendingEvents = new ArrayList();
    /**
     * Holds ExpiringEntry items; addLine keeps each line in at most once.
     */
    final ArrayList openLines;
    final ArrayList listeners;
    
    EventDispatcher() {
        this.openLines = new ArrayList();
        this.listeners = new ArrayList();
    }
    
    /**
     * Synchronized so concurrent first posts create only one thread; later calls do nothing.
     */
    final synchronized void ensureThreadStarted() {
        if (this.thread == null) {
            this.thread = ThreadUtils.newThread(this, "Java Sound Event Dispatcher", true, -1, true);
        }
    }
    
    private void dispatchNext() {
        ObjectArrayPair eventInfo = null;
        synchronized (this) {
            if (this.pendingEvents.size() == 0) {
                try {
                    // With nothing to sweep or run there is no reason to wake, so it waits until
                    // enqueue or addLine notifies. Otherwise it wakes every 400 ms while tasks
                    // exist, else every 5000 ms, so expiry checks and tasks still run without
                    // events.
                    if (this.openLines.size() <= 0 && this.listeners.size() <= 0) {
                        this.wait();
                    }
                    else {
                        int delay = 5000;
                        if (this.listeners.size() > 0) {
                            delay = 400;
                        }
                        this.wait(delay);
                    }
                }
                catch (InterruptedException ex) {}
            }
            // Rechecked after the wait, since a timeout or interrupt can end it with the queue
            // still empty.
            if (this.pendingEvents.size() > 0) {
                eventInfo = (ObjectArrayPair) this.pendingEvents.remove(0);
            }
        }
        // Listeners are called outside the lock so a slow listener does not block enqueue; each
        // call's Throwable is dropped so one failing listener does not stop the rest.
        if (eventInfo != null) {
            final Object eventType = eventInfo.key;
            final int len = eventInfo.values.length;
            if (eventType instanceof LineEvent) {
                final LineEvent event = (LineEvent)eventType;
                for (int i = 0; i < len; ++i) {
                    try {
                        ((LineListener)eventInfo.values[i]).update(event);
                    }
                    catch (Throwable t3) {}
                }
            }
            else if (eventType instanceof MetaMessage) {
                final MetaMessage event2 = (MetaMessage)eventType;
                for (int i = 0; i < len; ++i) {
                    try {
                        ((MetaEventListener)eventInfo.values[i]).meta(event2);
                    }
                    catch (Throwable t4) {}
                }
            }
            else if (eventType instanceof ShortMessage) {
                final ShortMessage event3 = (ShortMessage)eventType;
                final int status = event3.getStatus();
                final int command = status & 0xF0;
                // only control change messages are passed on
                if (command == 176) {
                    for (int i = 0; i < len; ++i) {
                        try {
                            ((ControllerEventListener)eventInfo.values[i]).controlChange(event3);
                        }
                        catch (Throwable t5) {}
                    }
                }
            }
        }
        else {
            if (this.openLines.size() > 0) {
                synchronized (this.openLines) {
                    final long currentTimeMillis = System.currentTimeMillis();
                    // Walking from the end keeps indices valid when entries are removed.
                    for (int i = this.openLines.size() - 1; i >= 0; --i) {
                        final ExpiringEntry expiringEntry = (ExpiringEntry) this.openLines.get(i);
                        if (currentTimeMillis > expiringEntry.expiry) {
                            final SoundLine line = expiringEntry.handler;
                            // Closed lines and lines not marked auto-close leave the list; an open
                            // auto-close line is closed only once it is neither running nor
                            // active, and a later sweep then removes it as closed.
                            if (!line.isOpen() || !line.isAutoClose()) {
                                this.openLines.remove(i);
                            }
                            else {
                                if (!line.isRunning() && !line.isActive()) {
                                    if (line.isAutoClose()) {
                                        line.close();
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (this.listeners.size() > 0) {
                synchronized (this.listeners) {
                    for (int i = 0; i < this.listeners.size(); ++i) {
                        ((Task)this.listeners.get(i)).run();
                    }
                }
            }
        }
    }
    
    private synchronized void enqueue(final ObjectArrayPair objectArrayPair) {
        this.pendingEvents.add(objectArrayPair);
        this.notifyAll();
    }
    
    @Override
    public final void run() {
        // The outer catch restarts the inner loop after anything escaping dispatchNext, so the
        // thread keeps running.
        while (true) {
            try {
                while (true) {
                    this.dispatchNext();
                }
            }
            catch (Throwable t) {}
        }
    }
    
    /**
     * A null or empty listener list queues nothing and does not start the thread.
     */
    final void postEvent(final Object o, final List list) {
        if (list == null || list.size() == 0) {
            return;
        }
        this.ensureThreadStarted();
        this.enqueue(new ObjectArrayPair(o, list));
    }
    
    /**
     * Searches from the end using equals and returns -1 when absent; the lock is reentrant, so
     * addLine can call this while already holding it.
     */
    int indexOfLine(final SoundLine soundLine) {
        final ArrayList arrayList = this.openLines;
        synchronized (arrayList) {
            for (int i = this.openLines.size() - 1; i >= 0; --i) {
                if (soundLine.equals(((ExpiringEntry) this.openLines.get(i)).handler)) {
                    return i;
                }
            }
            return -1;
        }
    }
    
    final void addLine(final SoundLine pendingLine) {
        int n;
        synchronized (this.openLines) {
            n = this.indexOfLine(pendingLine);
            if (n == -1) {
                this.openLines.add(new ExpiringEntry(pendingLine));
            }
        }
        // Only a newly added line wakes the dispatcher, moving it from an untimed wait to the
        // timed one that checks expiries.
        if (n == -1) {
            synchronized (this) {
                this.notifyAll();
            }
        }
    }
    
    /**
     * Unknown registrations are ignored, and no notify is sent, so the dispatcher keeps its
     * current wait.
     */
    final void removeListener(final Task listenerRegistration) {
        synchronized (this.listeners) {
            if (this.listeners.indexOf(listenerRegistration) < 0) {
                return;
            }
            this.listeners.remove(listenerRegistration);
        }
    }
}
