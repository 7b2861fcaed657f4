/*
 * Provides shared text and level-data helpers. Resources are read byte by byte with each byte
 * XORed with 0x12, then either decoded as a UTF-8 string or parsed into PickupItem and Enemy2
 * records appended to the static pickups and enemies lists. It also supplies the common font, a
 * full-screen clear, and drawScrollingText, which lays out text one fixed-width glyph at a time in
 * the shop's description panel and scrolls it through scrollOffset. All state is static, so the
 * lists and the offset are global.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextResources
{
    //~ Static fields/initializers =============================================

    private static ImageManager assets = ImageManager.getInstance();

    private static String charsetName = "UTF-8";

    /**
     ** 道具
     */
    public static Vector pickups = new Vector();
    /**
     * parseEntries appends to this list when loadEntries is called with a non-zero inventory
     * argument, and to pickups when it is 0.
     */
    public static Vector enemies = new Vector();



    /**
     * The size argument 8 is Font.SIZE_SMALL.
     */
    public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 8);

    /**
     * A vertical pixel offset added to every description glyph: 0 shows the text at the top of the
     * panel, and negative values move it up.
     */
    public static int scrollOffset = 0;

    public static boolean musicOn = false;

    //~ Constructors ===========================================================


    /*
     ** 构造方法
     */

    TextResources() {}


    //~ Methods ================================================================

    public static final void clearScreen( Graphics g )
    {
        // Fills the whole 320x240 screen with black.
        g.setColor( 0x00000000 );
        g.fillRect( 0, 0, 320, 240 );
    }

    /**
     ** 读取数据（按 0x12 异或解码）
     ** @param data 资源路径
     */
    private static byte[] readEncodedResource( String data )
    {
        // Returns null for a null path, a missing resource or a read error, so callers need only
        // one null check.
        if ( data == null )
        {
            return null;
        }

        try
        {
            // The lookup goes through String's Class object, so a path without a leading slash
            // resolves relative to the java.lang package.
            int value;
            InputStream input;

            /*
             ** 获取数据
             */

            if ( ( input = data.getClass().getResourceAsStream( data ) ) == null )
            {
                return null;
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            while ( ( value = input.read() ) != -1 )
            {
                // XOR with 0x12 is its own inverse: 0x41 becomes 0x53, and 0x53 becomes 0x41
                // again.
                baos.write( value ^ 0x12 );
            }

            input.close();

            return baos.toByteArray();
        }
        catch ( IOException e )
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     ** 读取文件信息忽略回车
     ** @param data 资源路径
     */

    private static final byte[] readResourceNoCr( String data )
    {
        try
        {
            InputStream input = data.getClass().getResourceAsStream( data );
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            int value;

            while ( ( value = input.read() ) != -1 )
            {
                // Carriage returns are tested after decoding, so CRLF line endings reduce to the
                // '\n' that parseEntries splits records on.
                if ( ( value = value ^ 0x12 ) != '\r' )
                {
                    baos.write( value );
                }
            }

            input.close();
            return baos.toByteArray();
        }
        catch ( IOException e )
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     ** 从资源文件中读取文本
     ** @param value 资源路径
     */

    public static final String readText( String value )
    {
        try
        {
            byte[] bytes;

            if ( ( bytes = readEncodedResource( value ) ) == null )
            {
                return null;
            }

            // The decoded bytes are read as UTF-8, and any failure yields null.
            return new String( bytes, charsetName );
        }
        catch ( UnsupportedEncodingException e )
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     ** 读取数据
     ** @param data 资源路径
     */
    public static final void loadEntries( String data, int inventory )
    {
        try
        {
            byte[] bytes;

            // A missing resource or a read error leaves both lists unchanged.
            if ( ( bytes = readResourceNoCr( data ) ) == null )
            {
                return;
            }

            // Each call appends to the shared pickups or enemies list; nothing is cleared first, so
            // loading twice duplicates entries.
            parseEntries( new String( bytes, charsetName ) , inventory );
        }
        catch ( UnsupportedEncodingException e )
        {
            e.printStackTrace();
        }
    }

    /**
     ** 解析数据
     */

    private static void parseEntries( String data, int inventory )
    {
        // Fields are separated by ',' and a record ends at '\n' or '.'. lines counts the commas in
        // the current record, from marks the start of the current field, and line_pos always
        // equals i.
        int lines = 0;
        int from = 0;
        int line_pos = 0;

        String ss1 = "";
        String ss2 = "";
        String address = "";

        // Trimming removes a trailing newline, so the final record is emitted only if it ends with
        // '.'.
        data = data.trim();

        for ( int i = 0; i < data.length(); i++ )
        {
            if ( data.charAt( i ) == ',' || data.charAt( i ) == '\n' || data.charAt( i ) == '.' )
            {
                if ( data.charAt( i ) == ',' )
                {
                    // Worked example: for the record 3,7,40,90 the first comma sets ss2 to 3 (ss1
                    // also gets 3 here), the second sets address to 7, the third sets ss1 to 40,
                    // and 90 is read at the terminator.
                    if ( lines == 0 )
                    {
                        ss2 = data.substring( from, line_pos );
                    }

                    if ( lines == 1 )
                    {
                        address = data.substring( from, line_pos );
                    }
                    else
                    {
                        ss1 = data.substring( from, line_pos );
                    }

                    lines++;
                }
                else
                {
                    // That record becomes PickupItem(40, 90, 3, 7, boxImage) when inventory is 0,
                    // and Enemy2(40, 90, 7) otherwise. A non-numeric field throws
                    // NumberFormatException, which loadEntries does not catch.
                    if( inventory == 0 )
                    {
                        pickups.addElement( new PickupItem(
                            Integer.parseInt( ss1 ),
                            Integer.parseInt( data.substring( from, line_pos ) ),
                            Integer.parseInt( ss2 ),
                            Integer.parseInt( address ), assets.boxImage
                        ) );
                    }
                    else
                    {
                        enemies.addElement(new Enemy2(
                            Integer.parseInt( ss1 ),
                            Integer.parseInt( data.substring( from, line_pos ) ),
                            Integer.parseInt( address )
                        ) );
                    }

                    // Only the comma count restarts here; ss1, ss2 and address keep their values
                    // into the next record.
                    lines = 0;
                }

                // The next field starts just after the separator character.
                line_pos++;
                from = line_pos;
            }
            else
            {
                line_pos++;
            }
        }
    }

    public static void drawScrollingText(String text, int x, int y, int width, int height, Graphics g)
    {
        int textLength = text.length();
        int maxLineWidth = 234;
        // Every character advances by the width of one CJK glyph, giving each glyph a fixed-width
        // cell.
        int characterWidth = font.charWidth('啊');
        int lineHeight = font.getHeight() + 2; // 每行之间留一定间距
        // 59 is the clip height. For example, a 12-pixel font gives a lineHeight of 14 and 4
        // visible lines.
        int linesPerScreen = 59 / lineHeight;
        // This is the estimated number of wrapped lines. With a glyph width of 12, 234/12 gives 19
        // characters per line, so 60 characters make 3 lines and do not scroll, while 100 make 5
        // and do scroll.
        int linesPerText = textLength / (maxLineWidth / characterWidth);

        int currentX = 45;
        int currentY = 155; // 文本区域顶部

        // The clip keeps the scrolled glyphs inside the 234x59 panel.
        g.setClip(45, 155, 234, 59);

        int linesPerScreens = 0;

        // 设置字体和颜色
        g.setColor(0xFFFFFF);
        g.setFont(font);

        for (int i = 0; i < textLength; i++)
        {
            // 换行逻辑
            if (linesPerScreens >= (maxLineWidth / characterWidth))
            {
                linesPerScreens = 0;
                currentY += lineHeight; // 每达到一行字符时换行
                currentX = 45; // 重置X坐标
            }

            // Each call with overflowing text lowers scrollOffset by one pixel. Once the text has
            // moved more than (linesPerText + 1) * lineHeight above the top, the offset jumps to
            // 59 so the text comes back in from the bottom of the panel.
            g.drawString(String.valueOf(text.charAt(i)), currentX, currentY + scrollOffset, 0);
            currentX += characterWidth;
            linesPerScreens++;
        }

        // 滚动效果
        if(linesPerText >= linesPerScreen)
            scrollOffset--;

        // 当文本滚动完成时，重置偏移量
        if(-scrollOffset > (linesPerText + 1) * lineHeight)
            scrollOffset = 59;

        // Restoring the full 320x240 clip keeps later drawing on the same Graphics from being cut
        // to the panel.
        g.setClip(0, 0, 320, 240);
    }
}
