/*
 * Runs an in-game shop of six item types. navigate moves a selection through a four-row scrolling
 * window, drawShop paints the list, counts, bobbing scroll markers and the selected item's
 * description, and purchaseSelected adds a fixed pack to the selected count and saves. Owned
 * counts live in a static array, so every instance and every caller of setCount or getCount share
 * them. The selection also drives TextResources.scrollOffset: navigate zeroes it whenever the
 * selection moves, and each drawShop call lets drawScrollingText advance it. drawConfirm paints a
 * separate yes/no price prompt.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ShopScreen extends Screen
{
    //~ Static fields/initializers =============================================

    protected static int[] itemCounts = { 2, 1, 0, 1, 1, 1 };

    /**
     * Display names share their index order with itemCounts, descriptions and the icon columns of
     * the item sheet, so all four must be kept in step.
     */
    private static String[] itemNames = { "时钟", "红心", "钥匙", "无敌", "晕眩", "子弹" };

    // 选中状态跟踪
    protected int selected = 0;
    /**
     * navigate keeps selected equal to firstVisible + cursorRow at every step, starting from 0, 0
     * and 0.
     */
    protected int cursorRow = 0;  // 光标在可见区域中的行
    /**
     * Four of the six items fit at once, so firstVisible can only range from 0 to 2.
     */
    private int visibleRows = 4;  // 最多显示 4 行
    protected int firstVisible = 0;  // 列表中第一个可见项的索引

    /**
     * drawShop scrolls descriptions[selected] in the panel below the list, so the order must match
     * itemNames.
     */
    private String[] descriptions = { "具有魔法的时钟，能让时间倒退100时限，时间到达极限999不能使用该道具，过关不叠加。一次购买+5个。",
        "附有灵魂的心，使用一颗加满所有血量，满血量时不能使用该道具。一次购买+10颗。",
        "开启关卡的钥匙，进入下一关的必备物品，没有此钥匙不能进入下一关。一次购买+3片。",
        "无敌护甲，保护你不受到敌人的任何伤害，效果时间为20时限，当前关卡效果可以叠加，最高效果时间为99，过关效果消失。一次购买+5件。",
        "当前场景所有敌人晕眩，但敌人伤害属性保留，所以小心不要碰到敌人，效果时间25时限，多次使用效果不叠加，每关的终极敌人使用该道具无效果。一次购买+5个。",
        "即时子弹，关卡中当玩家可用子弹不够时可使用背包中的子弹,不可多得的子弹可不要乱用哦！一次购买+5颗。" };

    /**
     * Incremented once per drawShop call and drives the two-position bob of the scroll markers,
     * cycling through 1 to 21 before resetting to 0.
     */
    private int frameCounter = 0;


    //~ Constructors ===========================================================

    ShopScreen() {}


    //~ Methods ================================================================

    public static void setCount( int selected, int count )
    {
        // There is no range check here, so an index outside 0 to 5 throws
        // ArrayIndexOutOfBoundsException, while getCount returns -1 instead.
        itemCounts[ selected ] = count;
    }

    public static int getCount( int selected )
    {
        // Any index outside 0 to 5 falls through to -1 rather than throwing.
        switch ( selected )
        {
            case 0:
                return itemCounts[ 0 ];

            case 1:
                return itemCounts[ 1 ];

            case 2:
                return itemCounts[ 2 ];

            case 3:
                return itemCounts[ 3 ];

            case 4:
                return itemCounts[ 4 ];

            case 5:
                return itemCounts[ 5 ];
        }

        return -1;
    }


    public final int getSelected()
    {
        return selected;
    }

    /**
     ** 按键
     ** @param keyCode 按键
     */
    public final void navigate( int keyCode )
    {
        switch ( keyCode )
        {
            case 0: // 向下
                // Changing the selection restarts the description scroll, so the new text begins
                // at the top of the panel.
                TextResources.scrollOffset = 0;
                // Worked example: with selected 3, cursorRow 3 and firstVisible 0, one press gives
                // selected 4, cursorRow pinned back to 3 and firstVisible 1. At selected 5 the
                // clamps leave all three values unchanged.
                selected = ++selected >= 6 ? 5 : selected;
                cursorRow++;

                if ( cursorRow > visibleRows - 1 )
                {
                    cursorRow = visibleRows - 1;

                    // 6 - visibleRows is 2, the last window start that still fills all four rows.
                    if (firstVisible < 6 - visibleRows)
                    {
                        firstVisible++;
                    }
                }

                break;

            case 1: // 向上
                TextResources.scrollOffset = 0;
                // This mirrors the down case: the cursor moves within the window first, and the
                // window slides up only once the cursor is pinned at row 0.
                selected = --selected < 0 ? 0 : selected;
                cursorRow--;

                if (cursorRow < 0)
                {
                    cursorRow = 0;
                    if (firstVisible > 0)
                    {
                        firstVisible--;
                    }
                }
                break;

            // Selection, cursor and window return to the top.
            case 3: // 重置选中项
                TextResources.scrollOffset = 0;
                selected = 0;
                cursorRow = 0;
                firstVisible = 0;
                break;

            // Other key codes, 2 included, leave the selection and the scroll offset untouched.
            default:
                break;
        }
    }

    /**
     ** 绘制商店
     ** @param centerButton 中间按钮
     ** @param leftButton 左按钮
     ** @param rightButton 右按钮
     */
    public final void drawShop( Graphics g,  Image ui, Image items, Image cursor, Image centerButton, Image leftButton, Image rightButton, Image marker )
    {
        // The background goes first, so everything drawn later paints over it.
        g.drawImage( ui, 0, 0, 0);

        // 帧计数器递增
        frameCounter++;

        // Frames 1 to 9 place the markers at y 35 and 125, and frames 10 to 21 place them two
        // pixels further out at 33 and 127, so the arrows bob. Frame 21 resets the counter to 0.
        if (frameCounter < 10)
        {
            // 绘制向上提示框
            if (selected >= 0 && !(selected == 0))
            {
                // The up marker is hidden on the first item and the down marker on the last, since
                // the list cannot scroll further that way.
                g.drawImage(marker, 320 / 2 - 5, 35, 0);
            }
            // 绘制向下提示框
            if (selected < 6 && !(selected == 5))
            {
                // Transform 3 is Sprite.TRANS_ROT180, so the same 10x10 marker is drawn upside
                // down to point down.
                g.drawRegion(marker, 0, 0, 10, 10, 3, 320 / 2 - 5, 125, 0);
            }
        }
        else
        {
            // 绘制向上提示框
            if (selected >= 0 && !(selected == 0))
            {
                g.drawImage(marker, 320 / 2 - 5, 33, 0);
            }
            // 绘制向下提示框
            if (selected < 6 && !(selected == 5))
            {
                g.drawRegion(marker, 0, 0, 10, 10, 3, 320 / 2 - 5, 127, 0);
            }
            // 如果帧计数器超过20，重置它
            if (frameCounter > 20)
            {
                frameCounter = 0;
            }
        }

        // 绘制光标
        g.drawImage( cursor, 30 * 2, 45 + cursorRow * items.getHeight(), 0);

        // 绘制可见项目
        for (int i = 0; i < visibleRows; i++)
        {
            // 绘制项目图标
            g.drawRegion(items, (firstVisible + i) * items.getWidth() / 6, 0, 20, 20, 0, 2 + 80, 45 + i * items.getWidth() / 6, 0);
            g.setColor(0xFFFF9C01);
            // 绘制项目名称和数量
            g.setFont(TextResources.font);

            String item_ = null;
            StringBuffer buffer = new StringBuffer();
            // Rows show list indexes firstVisible to firstVisible + 3. These stay within 0 to 5
            // because firstVisible never exceeds 2, and the same index picks the icon column from
            // the six equal-width columns of the item sheet.
            switch (firstVisible + i)
            {
                case 0:
                    item_ = itemNames[0];
                    break;

                case 1:
                    item_ = itemNames[1];
                    break;

                case 2:
                    item_ = itemNames[2];
                    break;

                case 3:
                    item_ = itemNames[3];
                    break;

                case 4:
                    item_ = itemNames[4];
                    break;

                case 5:
                    item_ = itemNames[5];
                    break;
            }

            // Each row reads as the name, a run of padding, "X" and the owned count from getCount,
            // drawn to the right of the icon column.
            g.drawString( buffer.append(item_).append("           X ").append( getCount(firstVisible + i) ).toString(),
                    items.getWidth() / 6 + 50 + 60 + 18, 45 + i * items.getHeight() + 2, 0);
        }

        // The soft-key images sit along the bottom edge of the 320x240 screen, at the left, the
        // centre and the right.
        g.drawImage( leftButton, 0, 240 - rightButton.getHeight(), 0 );
        g.drawImage( centerButton, 320 / 2 - centerButton.getWidth() / 2, 240 - centerButton.getHeight(), 0 );
        g.drawImage( rightButton, 320 - rightButton.getWidth(), 240 - rightButton.getHeight(), 0 );

        g.setColor(0xFF000000);
        // A one-pixel black frame around a light-blue 238x63 fill at 41,151 forms the description
        // panel.
        g.fillRect(40, 150, 240, 65);
        g.setColor(0xFF90D0FF);
        g.fillRect(41, 151, 238, 63);
        // drawScrollingText clips to the 234x59 area starting at 45,155, which lies inside this
        // panel.
        TextResources.drawScrollingText( descriptions[selected], 45, 155, 238 - 4, 61 - 2, g );
    }

    /**
     ** 购买点击道具
     */
    public final void purchaseSelected()
    {
        // 购买选中的道具
        switch ( selected )
        {
            // Pack sizes follow the descriptions: clock 5, heart 10, key 3, invincibility 5, stun
            // 5 and bullets 5. Any other selected value adds nothing, but the state is still
            // saved.
            case 0:
            {
                itemCounts[0] += 5;
            }

            break;

            case 1:
            {
                itemCounts[1] += 10;
            }

            break;

            case 2:
            {
                itemCounts[2] += 3;
            }

            break;

            case 3:
            {
                itemCounts[3] += 5;
            }

            break;

            case 4:
            {
                itemCounts[4] += 5;
            }

            break;

            case 5:
            {
                itemCounts[5] += 5;
            }

            break;
        }

        // The counts are updated before saveState, so the saved data includes this purchase.
        GameScreen.state2 = 5;

        // 保存购买后的数据
        GameScreen.saveState( "1^" );
    }


    public final void drawConfirm( Graphics g )
    {
        // Clearing to black first makes this prompt replace the whole shop screen instead of
        // overlaying it.
        TextResources.clearScreen( g );
        g.setFont( TextResources.font );
        g.setColor( 0x00FFFFFF );
        g.setFont( TextResources.font );
        // Centring assumes the prompt is eleven full-width characters wide, each measured as the
        // width of one CJK glyph.
        g.drawString( "花费元宝50，确定吗？", 320 / 2 - TextResources.font.charWidth( '你' ) * 11 / 2, 0, 0 );
        // "Yes" sits in the bottom-left corner and "no" in the bottom-right corner, right-aligned
        // by the width of one glyph.
        g.drawString( "是", 0, 240 - TextResources.font.getHeight(), 0 );
        g.drawString( "否", 320 - TextResources.font.charWidth( '你' ), 240 - TextResources.font.getHeight(), 0 );
    }
}
