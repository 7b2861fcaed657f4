/*
 * Paints a black cover-up transition: each paint call grows a square at the centre of every
 * 16-pixel cell. Once the squares fill their cells, the animation is flagged done and the shared
 * static flag is cleared.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class TransitionCanvas extends Canvas implements Runnable {
    private static boolean transitioning = false;
    private int animFrame;
    private boolean animDone;
    
    public TransitionCanvas() {
    }
    
    public final boolean isAnimDone() {
		return animDone;
    }
    
    public final void paint (Graphics g) {
		g.setColor(0x000000 );
		if (!animDone) animFrame++;						//进行一帧的动画布置
		if (!animDone) {							//动画未完毕
		    for (int j=15; j>=0; j--) {					//从底部至顶部
				for (int i=20; i>=0; i--) {				//从右端向左布置
						//每个16像素格子的中心向左右扩展方块
					g.fillRect((i<<4)+8-animFrame, (j<<4)+8-animFrame, (animFrame<<1), (animFrame<<1));
				}
		    }
		    // After 8 frames, each square is 16 pixels wide and covers its whole cell.
		    if ((animFrame<<1)>=16) {				//判断动画是否结束
				animFrame = 0;						//帧计数归零
				animDone = true;							
		    }
		}
		if (animDone) transitioning = false;
    }
    
    public final void run () {
		
    }
}
