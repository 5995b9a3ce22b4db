/*
 * Runs a timed frame animation as a small state machine driven by update. The stages are an
 * optional random start delay, then the frames in order, then an optional random end delay that
 * either finishes or repeats the cycle. Each update adds the elapsed time to stateTime and takes
 * at most one state step. Leftover time carries past a start delay or a frame. Callers read
 * getFrameIndex to pick what to draw. restart and resetDurations draw new delays from the two
 * ranges and rewind to the first frame, and setPlaying(false) freezes all progress, stateTime
 * included.
 */
package de.qx.animation;

import de.qx.util.RandomRange;

public class Animation {
    private String[] frames;
    private float frameDuration;
    private float stateTime;
    private int frameIndex;
    // 0 = not started, 1 = start delay, 2 = playing frames, 3 = end delay, 4 = finished
    private int state;
    private float startDuration;
    private float endDuration;

    private RandomRange startDurationRanges;
    private RandomRange endDurationRanges;

    private boolean loopStart;
    private boolean loopEnd;

    private boolean playing = true;

    private String name;

    public Animation(String name) {
        this.name = name;
        this.startDurationRanges = new RandomRange();
        this.endDurationRanges = new RandomRange();
    }

    /**
     * Copies the range bounds into this instance's own RandomRange objects but shares the same
     * frames array reference; playback state (stateTime, frameIndex, state, playing) starts fresh.
     */
    public Animation(Animation copy) {
        this(copy.getName());
        this.startDurationRanges.setRange(copy.getStartDurationRanges().getMin(), copy.getStartDurationRanges().getMax());
        this.endDurationRanges.setRange(copy.getEndDurationRanges().getMin(), copy.getEndDurationRanges().getMax());
        this.frames = copy.getFrames();
        this.frameDuration = copy.getFrameDuration();
        this.loopEnd = copy.isLoopEnd();
        this.loopStart = copy.isLoopStart();
    }

    public void update(float deltaTime) {
        if (!playing) {
            return;
        }

        // Time accumulates in every state, including 0, so time from the tick that leaves state 0
        // already counts toward the start delay.
        this.stateTime += deltaTime;

        switch (state) {
            case 0:
                resetDurations();
                state = 1;
                break;

            case 1:
                // Without loopStart the start delay is skipped, but the move to state 2 still uses
                // up this update and stateTime is kept.
                if (!loopStart) {
                    state = 2;
                    break;
                }

                if (stateTime > startDuration) {
                    stateTime -= startDuration;
                    state = 2;
                }
                break;

            case 2:
                // Only one frame advances per update even if deltaTime spans several frames; the
                // excess stays in stateTime. Example: frameDuration 0.1 and stateTime 0.25 advance
                // one frame and leave 0.15, which advances again on the next update.
                if (stateTime > frameDuration) {
                    // On the last frame the index stays put while state moves to the end delay, so
                    // the last frame stays shown during that delay.
                    if (frameIndex == getFrameCount() - 1) {
                        state = 3;
                    } else {
                        frameIndex++;
                    }
                    stateTime -= frameDuration;
                }
                break;
            case 3:
                // Without loopEnd the animation stops in state 4, which no case handles, so later
                // updates only grow stateTime until restart.
                if (!loopEnd) {
                    state = 4;
                    break;
                }

                // After the end delay, new delays are drawn, frameIndex returns to 0 and the cycle
                // restarts at the start delay with stateTime cleared rather than carried.
                if (stateTime > endDuration) {
                    resetDurations();

                    stateTime = 0;
                    state = 1;
                }
                break;
        }
    }

    /**
     * Skips state 0 and goes straight to the start delay with fresh random delays; playing is left
     * as it was.
     */
    public void restart() {
        resetDurations();

        stateTime = 0;
        state = 1;
    }

    /**
     * Runs at the start of every cycle, so each cycle can get different start and end delays.
     */
    private void resetDurations() {
        startDuration = startDurationRanges.nextValue();
        endDuration = endDurationRanges.nextValue();

        frameIndex = 0;
    }

    public void setLoopEnd(boolean loopEnd) {
        this.loopEnd = loopEnd;
    }

    public void setLoopStart(boolean loopStart) {
        this.loopStart = loopStart;
    }

    public boolean isLoopEnd() {
        return loopEnd;
    }

    public RandomRange getEndDurationRanges() {
        return endDurationRanges;
    }

    public boolean isLoopStart() {
        return loopStart;
    }

    public RandomRange getStartDurationRanges() {
        return startDurationRanges;
    }

    public void setFrameDuration(float frameDuration) {
        this.frameDuration = frameDuration;
    }

    public float getFrameDuration() {
        return frameDuration;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    public String[] getFrames() {
        return frames;
    }

    public void setFrames(String[] frames) {
        this.frames = frames;
    }

    /**
     * Throws NullPointerException while frames is unset, which also affects update in state 2.
     */
    public int getFrameCount() {
        return frames.length;
    }

    public String getName() {
        return name;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
