package com.google.android.m4b.maps.render;

import com.google.android.m4b.maps.logging.EventLogger;
import com.google.android.m4b.maps.logging.LogEvent;
import com.google.android.m4b.maps.protocol.ProtoMessage;
import com.google.android.m4b.maps.protocol.ProtoUtil;
import com.google.android.m4b.maps.protos.LogProtos;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.OutputStream;

/**
 * Counts view updates in a main and an auxiliary set of counters and reports them as a log event.
 */
public final class UpdateTracker extends LogEvent {
    /**
     * One group of three counts tagged with a mode. It is written to the log message only when at
     * least one count is positive.
     */
    static final class Counter {
        
        private int mode;
        
        int lowCount;

        int midCount;

        int highCount;

        Counter(int type) {
            mode = type;
        }

        /**
         * @return whether none of the counts is positive.
         */
        final boolean isEmpty() {
            return lowCount <= 0 && midCount <= 0 && highCount <= 0;
        }

        /**
         * Zero and negative values are left out of the message, so a count that has gone negative
         * is never reported.
         */
        private static void writeField(int value, ProtoMessage out, int field) {
            if (value > 0) {
                out.setInt(field, value);
            }
        }

        /**
         * Adds at most one group, under field 4, holding the mode and the three counts in fields 1
         * to 4. An empty counter adds nothing.
         */
        final void writeTo(ProtoMessage out) {
            if (!isEmpty()) {
                out = ProtoUtil.addGroup(out, 4);
                writeField(mode, out, 1);
                writeField(lowCount, out, 2);
                writeField(midCount, out, 3);
                writeField(highCount, out, 4);
            }
        }
    }

    private final Counter auxCounter;

    private final Counter mainCounter;

    private boolean pending;

    private boolean frozen;

    public UpdateTracker() {
        pending = false;
        frozen = false;
        mainCounter = new Counter(0);
        auxCounter = new Counter(1);
    }

    /**
     * Accumulate counts into the tracker. Depending on previous state, this may notify the event logger.
     * 
     * @param mode {@code 1} for the auxiliary counters, any other value for the main counters.
     * @param lowDelta the amount added to the first count.
     * @param midDelta the amount added to the second count.
     * @param highDelta the amount added to the third count.
     * @return whether the update was handled. It may be that the tracker has already been sent and is no longer ready
     *         to be modified. If the return is {@code false}, then the caller should make another instance of the
     *         tracker and try to fill it with the pending state instead.
     */
    public final boolean accumulate(int mode, int lowDelta, int midDelta, int highDelta) {
        boolean doNotify = false;
        boolean hadCounts = false;
        synchronized (this) {
            // Once writeTo has run, the counts are already serialized and further changes would be
            // lost. Returning false tells the caller to start a new tracker.
            if (!frozen) {
                Counter target;
                if (mode == 1) {
                    target = auxCounter;
                } else {
                    target = mainCounter;
                }
                // True only when this call brings the third count from nothing to something. It is
                // checked before the deltas are added.
                hadCounts = !hasCounts() && highDelta > 0;
                target.lowCount += lowDelta;
                target.midCount += midDelta;
                target.highCount += highDelta;
                // The tracker is enqueued only once, the first time any count becomes positive.
                // Later updates change the instance that is already queued.
                if (!pending && (!auxCounter.isEmpty() || !mainCounter.isEmpty())) {
                    pending = true;
                    doNotify = true;
                }
            } else {
                return false;
            }
        }
        // Notifications are sent outside of the lock.
        EventLogger handler = EventLogger.getInstance();
        if (handler != null) {
            if (doNotify) {
                handler.enqueue(this);
            } else if (hadCounts) {
                handler.markDirty();
                handler.flush();
            }
        }
        return true;
    }

    @Override
    public final int getTypeId() {
        return 45;
    }

    @Override
    public final synchronized boolean hasCounts() {
        // Only the third counts decide this, and accumulate relies on it to decide when to flush.
        return mainCounter.highCount > 0 || auxCounter.highCount > 0;
    }

    @Override
    public final boolean readFrom(DataInput in) {
        ProtoUtil.parse(LogProtos.RESPONSE_TYPE, in);
        return true;
    }

    @Override
    public final synchronized void writeTo(DataOutput out) {
        // Frozen before serializing so that accumulate rejects changes this output would miss.
        // Nothing here ever unfreezes the tracker.
        frozen = true;
        ProtoMessage pieces = new ProtoMessage(LogProtos.REQUEST_TYPE);
        mainCounter.writeTo(pieces);
        auxCounter.writeTo(pieces);
        pieces.writeTo((OutputStream) out);
    }
}
