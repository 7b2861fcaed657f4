/**
 * Base of every moving sprite: the hero (Player), the boxes and shots (Enemy) and the bosses
 * (Boss). Positions are pixels; the subclasses decide whether they are screen or map positions.
 */
public abstract class Body {
    public int posX;
    public int posY;
    public int width;
    public int height;
    // drawRegion transform and facing: 0 right, 2 mirrored (type-0 boxes: 0 right, 1 up, 2 left)
    public int direction;
    public int speedX;
    public int speedY;
    // Health: hearts for the hero, hits left for a boss, 0 marks a used-up shot or box
    public int lives;
    // Jump speed (a jump starts at -18 and slows by 2 a frame) and fall step
    public int vel = -18;
    public int spread;
    public boolean onGround;
    public int action;
    /**
     * frames stays null until setFrames is called, so currentFrame and animate must not run before
     * then.
     */
    private int[] frames;
    private int frameIndex;

    public int getX() {
        return this.posX;
    }

    public int getY() {
        return this.posY;
    }

    public final void move(int dx, int dy) {
        this.posX += dx;
        this.posY += dy;
    }

    public final void setDirection(int direction) {
        this.direction = direction;
    }

    public final void setAction(int action) {
        this.action = action;
    }

    /**
     * A new table restarts at its first entry; passing the table already playing keeps its place.
     */
    public final void setFrames(int[] frames) {
        // This compares array references, not contents, so an equal but separate table still
        // restarts at entry 0.
        if (this.frames != frames) {
            this.frames = frames;
            this.frameIndex = 0;
        }
    }

    public final int currentFrame() {
        return this.frames[this.frameIndex];
    }

    // Steps to the next entry, wrapping after the last one.
    public final void animate() {
        // With an empty table the index falls back to 0, and currentFrame then throws.
        if (++this.frameIndex >= this.frames.length) {
            this.frameIndex = 0;
        }
    }
}
