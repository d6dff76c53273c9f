package com.lorberio.datingapp.model;

/**
 * The frame range of the page progress animation that belongs to one page.
 */
public class AnimationGap {
    private final float start;
    private final float end;

    public AnimationGap(float start, float end) {
        this.start = start;
        this.end = end;
    }

    public float getStart() {
        return start;
    }

    public float getEnd() {
        return end;
    }
}
