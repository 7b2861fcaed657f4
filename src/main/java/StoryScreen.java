/*
 * Shows a help screen with three tabs of markup text, switched by navigate and painted by
 * drawPage. drawPage draws the frame and tab bar, then hands the selected tab's text to
 * drawString. drawString splits the text into lines and pages and clamps the shared currentPage
 * field after drawing.
 */
import javax.microedition.lcdui.Graphics;

public final class StoryScreen extends Screen {
	/**
	 * One text per tab; navigate keeps pageIndex within 0 to 2 to index this array.
	 */
	private String[] pageTexts = {
			"贪玩的奇奇像往常一样到处游荡，某一天奇奇看到城里搬来了一个新的住户，奇奇对这个新房子很是好奇，奇奇决定进去看看，可里面的小动物们并不欢迎奇奇，并对奇奇出手，奇奇不得不发起反击。到底奇奇能不能胜利呢，那就得看你能够帮助奇奇多少了，拿出您的双手来帮助奇奇吧，进入一段属于奇奇同时也属于您的历险故事。只有帮奇奇&历险成功%的人才能在&英雄榜%留名哦。",
			"上键/2键：跳跃^下键/8键：往下跳^左键/4键：向左移动^右键/6键：向右移动^3键：蹲下^5键/中键：举起子弹^方向键+5键/中键：控制子弹发射方向^游戏中左软键可呼出菜单，右软键使用道具。^&游戏中的箱子即是你的子弹，你必须靠近箱子然后按5键或中键举起箱子，再按5键或中键发出子弹。关卡中有些跳不过去的地方需要用子弹打中机关会一个出现箱子，这个箱子能帮助你通过这个地方，不能随便举起这个箱子哦！%^",
			"游戏中有六种道具：^&时钟%：道具使用一次加时100，游戏中获得一次加时20；^&红心%：道具使用一次加满所有血量，游戏中获得一次加一点血；^&钥匙%：过关必备道具，在游戏中可获得，一般在箱子里；^&无敌%：道具使用一次无敌时间20，游戏中获得一次时间为10；^&晕眩%：道具使用一次敌人晕眩时间25，游戏中不可获得，对每关终极敌人使用将不会产生效果。^&子弹%：每次使用发出一颗，和平常子弹效果一样。^&游戏箱子中藏着许多道具，当然也有必要的道具，不要遗漏哦。^%祝您游戏愉快!"
	};
	private ImageManager assets = ImageManager.getInstance();
    
	private int pageIndex = 0;
	/**
	 * One-based page number within the current tab's text; it is not reset when the tab changes.
	 */
	protected int currentPage = 1;
	StoryScreen()
	{
	}

	
	public final void navigate( int keyCode )
	{
	    // 0: next tab, 1: previous tab, 3: back to first tab
	    switch(keyCode)
	    {
		case 0:  
	    	pageIndex++;
			// Moving forward from tab 2 wraps to tab 0.
			pageIndex= (pageIndex>=3)? 0 : pageIndex; 
	    	break;
		case 1:
			pageIndex--;
			// Moving back from tab 0 wraps to tab 2; key codes other than 0, 1 and 3 leave the tab
			// unchanged.
			pageIndex= (pageIndex<0)? 2 : pageIndex;
	    	break;
		case 3:
			pageIndex = 0;
			break;
	    }
	}

	
	public final void drawPage( Graphics g )
	{
		g.setColor(0xACBE59 );
		g.fillRect(2,2, 316,236);
		
		g.setColor(0x7B8E34 );
		g.fillRect(6,6, 308,228);
		
		g.setColor(0x97AA51 );
		g.fillRect(10, 4+ assets.helpImage.getHeight(), 300, (240 - (assets.helpImage.getHeight() +8) -20));
		
				
		g.setColor(0x7B8E34 );
		g.fillRect(10, 24+ assets.helpImage.getHeight(),300, 2 );
		g.drawImage(assets.helpPointImage, 12, 4+ assets.helpImage.getHeight(), 0);
		// Transform 3 is the MIDP 180-degree rotation, so the right-hand marker is the left one
		// turned around.
		g.drawRegion(assets.helpPointImage, 0,0,20,20, 3,  288, 4+ assets.helpImage.getHeight(), 0);
		
		g.drawImage(assets.helpImage,160 - assets.helpImage.getWidth()/2, 0, 0);
		
		g.setColor( 0 );
		// The black highlight sits behind the selected label, 55 pixels per tab, so pageIndex 2
		// puts it at x = 190.
		g.fillRect(80 + pageIndex * 55 , 4+ assets.helpImage.getHeight(),50,20 );
		g.drawRegion( assets.helpItemImage, 0,0,50,20 ,0, 80,     4+ assets.helpImage.getHeight(), 0 );
		g.drawRegion( assets.helpItemImage, 0,20,50,20,0, 80+55,  4+ assets.helpImage.getHeight(), 0 );
		g.drawRegion( assets.helpItemImage, 0,40,50,20,0, 80+55*2,4+ assets.helpImage.getHeight(), 0 );

		drawString( g,pageTexts[pageIndex], 12, 30+ assets.helpImage.getHeight(), 295,145) ;
		
		g.setColor(0xffffff);
		// The label's x is the screen width minus two wide characters and a 5-pixel margin.
		g.drawString("返回",320-(TextResources.font.charWidth( '你' ) <<1)-5,240- TextResources.font.getHeight() - 2,Graphics.LEFT|Graphics.TOP);
	}
	
	/**
	 *  Draws text into a box, one character at a time. '&' starts and '%' ends
	 *  highlighted text, '^' breaks the line. Only the page currentPage is drawn,
	 *  followed by the page counter.
	 */
	private void drawString( Graphics g, String s, int x_, int y_, int w, int h)
	{
		int length = s.length();
		int font_width = TextResources.font.charWidth( '啊' );
		int font_height = TextResources.font.getHeight()+2;
		// For example, a 12-pixel character width gives 295 / 12 = 24 characters per line.
		int fontPerLine = w / font_width;
		int linePerPage = (h / font_height);
		int pageCount = 0;
		int lineCount = 0;
		int x__ = x_;
		int y__ = y_;
		int totalLineCount = 0;
		int xleft = 0;
		int color = 0;

		int renderPage = currentPage-1;


		for ( int i = 0; i < length; i++ )
		{
		    // Markup characters change state without using a character slot, so they never cause a
		    // wrap.
		    if ( s.charAt( i ) == '&' )
			{ color = 1;continue;}
		    else if ( s.charAt( i ) == '%' )
			{ color = 0;continue;}
		    else if(s.charAt(i)=='^')
		    {
			    totalLineCount++;
			    lineCount++;
			    y_+= font_height;
			    x_ = x__;
			    xleft = 0;
			    continue;
			}
		    else
			if ( xleft >= fontPerLine )
			{
			    lineCount ++ ;
			    xleft = 0;
			    x_ = x__;
			    y_ += font_height;
			    totalLineCount++;
			}
		
			// A full page starts a new page back at the box's top-left corner, so every page is
			// drawn in the same place.
			if ( lineCount == ( linePerPage ) )
			{
			    pageCount++;
			    
			    lineCount = 0;
			    xleft = 0;
			    y_ = y__;
			    x_ = x__;
			}
			// Characters on other pages are still counted for wrapping and paging but are not
			// drawn.
			if(pageCount == renderPage)
			{
				g.setFont(TextResources.font);
				if(color == 1)
					g.setColor(0x0000ff);
				else
					g.setColor(0xffffff );
				g.drawString(String.valueOf(s.charAt(i)),x_,y_ ,Graphics.LEFT|Graphics.TOP);
			    x_+= font_width ;
			}
			xleft++;
		}
		
		// For example, 20 line breaks with 7 lines per page give 20 / 7 + 1 = 3 pages.
		int pageTotal = (totalLineCount/linePerPage)+1;
		// The clamp runs after drawing, so an out-of-range page draws no text this time and the
		// corrected page is drawn on the next call.
		if(currentPage>pageTotal)
			currentPage = pageTotal;
		else if(currentPage <= 0)
			currentPage = 1;
		g.setColor(0xffffff);
		g.setFont(TextResources.font);
		g.drawString(String.valueOf(currentPage)+"/"+String.valueOf(pageTotal), 160-font_width*3/2, 236-font_height,Graphics.LEFT|Graphics.TOP );
	}

}
