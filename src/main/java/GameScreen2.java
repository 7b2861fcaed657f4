/*
 * Runs the play screen of a tile-based side-scroller: it parses a comma-separated tile map into a
 * shared int array, draws the visible tiles, pickups, HUD and projectiles, and resolves collisions
 * between the player, pickups, projectiles, enemies and a boss. Most game state (stage, scroll
 * offsets, score, countdown, message state and phase) is held in static fields, so every instance
 * and every static helper reads and writes the same values. Each tile value packs two layers: the
 * bits above the low byte pick a graphic, and a low byte of 1 or 2 marks the tile as solid.
 * On-screen messages run as a small state machine: setting state and phase to 1 makes drawOverlay
 * load that message's image, draw it while phase is 3, and release it once the message times out
 * and phase becomes 2.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

////////////////////////////////////////////////
//游戏状态界面
public abstract class GameScreen2 extends Screen {

  /**
   * Image holder used by every draw method here, including the dynamic message image that
   * drawOverlay loads and releases.
   */
  ImageManager assets = ImageManager.getInstance();
  ///////////////////////////////////
  //游戏属性
  public static int stage = 1;
  //瓦片地图
  public static int[] tiles;
  //地图的X偏移量
  public static int scrollX = 0;
  //游戏对象们
  public Boss boss;
  //地图的Y偏移量
  public static int scrollY = -80;
  public static int screenOffset = -80;

  /**
   * Static enumeration shared by loadTiles and drawMap; each of them reassigns it before use.
   */
  private static Enumeration enumerator;
  /**
   * Position counter that checkPickups uses to remove a pickup by its list position; reset to 0 at
   * the start of each call.
   */
  private static int index = 0;

  //玩家分数
  public static int score = 0;
  /**
   * Countdown drawn as three digits. drawHud takes one unit away every 13 counted frames, and a
   * kind 4 pickup adds 20, capped at 999.
   */
  public static int timeLeft = 100;
  /**
   * Counts frames only while the controller reports its animation as done; reset each time a time
   * unit is taken.
   */
  private int frameCounter = 0;
  /**
   * Cycles to blink the low-time warning: the image is drawn for counts 1 to 9, hidden from 10 to
   * 20, and the count resets at 21.
   */
  private int blinkCounter =0;
  //消息状态
  public static byte state = 0;

  /**
   * Overlay step: 1 loads the image for state, 3 draws it, 2 releases it, and 0 is idle.
   */
  protected static byte phase = 0;
  //屏幕控制
  public TransitionCanvas controller;
  //屏幕消息活跃计数器
  protected int messageTimer = -1;
  //运行状态
  protected boolean running = true;
  /**
   * Frames that a message state other than 0 or 7 has been shown; the message ends when this
   * passes 20.
   */
  protected int overlayTimer = 0;
  /**
   * Raised by 10 for each kind 1 pickup collected.
   */
  public static int bonus = 0;

  /**
   * Text is split only at commas, and any text after the last comma does not become a value. For
   * example "3,0,257," gives {3, 0, 257}. Each token goes through Integer.parseInt, so spaces or
   * line breaks inside a token throw NumberFormatException.
   */
  public static void loadTiles(String res) {
    Vector tokenList = new Vector();
    int tokenStart = 0;
    String row = TextResources.readText(res);
    for (int i = 0; i < row.length(); i++) {
      if (row.charAt(i) == ',') {
        tokenList.addElement(row.substring(tokenStart, i));
        tokenStart = i + 1;
      }
    }

    // A second pass copies the tokens into an array sized exactly to the token count.
    enumerator = tokenList.elements();
    tiles = new int[tokenList.size()];
    int count = 0;
    while (enumerator.hasMoreElements()) {
      tiles[count++] = Integer.parseInt((String)enumerator.nextElement());
    }
    tokenList.removeAllElements();
  }

  //滚动因子函数


  public static void scroll(int dx, int dy) {
    // The offsets are added to map positions when drawing (x * 16 + scrollX), so a negative
    // scrollX moves the map left on screen.
    scrollX += dx;
    scrollY += dy;
  }



  /**
   * Draws the score's last four digits, from thousands to ones. Each digit is a 7x11 cell cut from
   * numberImage at x = digit * 7 and placed 7 px apart from x 25 at y 15. For example, 1234 uses
   * the source cells at x 7, 14, 21 and 28. A score of 10000 or more shows only its last four
   * digits.
   */
  public final void drawScore(Graphics g) {
    g.drawRegion(assets.numberImage, ( (score / 1000) % 10) * 7, 0, 7, 11,
                 0, 25, 15, 0);
    g.drawRegion(assets.numberImage, ( (score / 100) % 10) * 7, 0, 7, 11,
                 0, 32, 15, 0);
    g.drawRegion(assets.numberImage, ( (score / 10) % 10) * 7, 0, 7, 11,
                 0, 39, 15, 0);
    g.drawRegion(assets.numberImage, ( (score) % 10) * 7, 0, 7, 11,
                 0, 46, 15, 0);
  }

  public final void drawHud(Graphics g, Player player) {
    // The clock advances only after the controller's animation is done, so no time is lost while
    // the transition plays.
    if(controller.isAnimDone())
    {
      frameCounter++;
    }
    // The warning blinks only while 1 to 20 units remain and no message state is active.
    if(timeLeft<=20 && timeLeft >0&&state == 0)
    {
      blinkCounter++;
      if(blinkCounter < 10)
      {
        g.drawImage(assets.timeLastImage,
                    160 - assets.timeLastImage.getWidth() / 2,
                    120 - assets.timeLastImage.getHeight() / 2, 0);
      }
      else if(blinkCounter > 20)
      {
        blinkCounter = 0;
      }
    }
    // A time unit is taken once the counter passes 12, that is every 13 counted frames. At zero
    // the counter is not reset, so the player's lives and state are forced to 0 and 4 and the
    // times-up image is drawn on every following frame.
    if(frameCounter >12)
    {
      if(timeLeft > 0)
      {
        timeLeft--;frameCounter=0;
      }
      else
      {
        player.lives =0;
        player.state = 4;
        g.drawImage(assets.timesUpImage,
                   160 - assets.timesUpImage.getWidth() / 2,
                    120 - assets.timesUpImage.getHeight() / 2, 0);
      }
    }
    //生命值
    drawImageAt(assets.hpBar,275,5,g);
    // One fill icon per remaining life, 15 px apart from x 275.
    for (int i=0;i < player.lives;i++)
    {
      drawImageAt(assets.hpBarFill,275+i*15,20,g);
    }
    //分数
    g.drawImage(assets.scoreImage, 5, 10, 0);
    //时钟及时间
    g.drawImage(assets.clockImage,160-assets.clockImage.getWidth()/2-20,5,0);
    // Hundreds, tens and ones of the timer, each a 17x20 cell, placed 17 px apart to the right of
    // the clock. For example, 87 uses the source cells at x 0, 136 and 119.
    g.drawRegion(assets.timeNumberImage,timeLeft/100 % 10*17,0,17,20,0
    ,160-assets.clockImage.getWidth()/2,10,0);
    g.drawRegion(assets.timeNumberImage,timeLeft/10 % 10*17,0,17,20,0
      ,160-assets.clockImage.getWidth()/2+17,10,0);
      g.drawRegion(assets.timeNumberImage,timeLeft % 10*17,0,17,20,0
    ,160-assets.clockImage.getWidth()/2+34,10,0);

    // Shows the lock icon while itemCounts[2] is zero or less and the key icon otherwise;
    // collecting a kind 3 pickup raises that count.
    if(ShopScreen.itemCounts[2] <= 0)
    {
      g.drawImage(assets.lockImage,160 - assets.lockImage.getWidth()/2
      ,240-assets.lockImage.getWidth(),0);
    }
    else{
        g.drawImage(assets.keyImage,160 - assets.keyImage.getWidth()/2
      ,240-assets.keyImage.getWidth(),0);
    }



  
  }
  public final void drawMap(Graphics g, Image tileImage, int mapWidth) {
    //////////////////////////////////
    //这个渲染循环使我们能够绘制瓦片地图

    int startX = ((0-16) - scrollX) / 16;
    // The first row (and, above, the first column) is one tile before the screen edge, and Java
    // division truncates toward zero. With the starting scrollY of -80, startY = (-16 + 80) / 16 =
    // 4. With scrollX 0, startX = -16 / 16 = -1, which the x < 0 test below then skips.
    int startY = (((0 - 16) - scrollY) / 16);

    // Stages 1, 3 and 5 use 16 map rows and every other stage uses 20; the same stages are the
    // boss stages in drawActors.
    int mapHeight = 20;
    if (stage == 1 || stage == 3 || stage == 5) {
      mapHeight = 16;
    }

    // 22 columns cover the 320 px screen plus a partly visible tile at each side.
    for (int x = startX; x <= startX + 21; x++) {

      for (int y = startY; y < mapHeight; y++) {

        if(x<0||((x)*(y)>(startX+21)*(mapHeight+startY)
           ||y<0)) continue;

        //////////////////////////
        //缩放各个坐标以考虑像素级滚动
        int xx = (x << 4) + scrollX;
        // Tile pixel position: the tile index times 16 plus the scroll offset, so the map moves
        // pixel by pixel.
        int yy = (y << 4) + scrollY;

        ////////////////////////////////////
        //使用 x + y 的模拟二维数组
        //绘制瓦片地图
        int b = (tiles[y * mapWidth + x] >> 8);

        // Graphic 0 means empty. Graphic b uses cell b - 1 in a row-major tile sheet whose column
        // count is mapImage's width / 16. For example, with a 128 px wide sheet (8 columns), b =
        // 11 is read from (32, 16).
        if (b != 0) {
          g.drawRegion(tileImage,
                       ( (b - 1) % (assets.mapImage.getWidth() / 16)) << 4,
                       ( (b - 1) / (assets.mapImage.getWidth() / 16)) << 4,
                       16, 16, 0, xx, yy, 0);
        }

      }
    }

    // On stage 1 the tile layer is covered in black unless the boss is in action 8. Pickups are
    // still drawn on top afterwards.
    if (GameScreen2.stage == 1) {
      if(boss.action != 8)
      {
        g.setColor(0,0,0);
        g.fillRect(0,0,320,240);
      }
    
    }


    // Pickups are drawn after the tiles and the stage 1 cover, so they appear on top; they receive
    // only the horizontal scroll.
    enumerator = TextResources.pickups.elements();
    while(enumerator.hasMoreElements()){
      PickupItem item = (PickupItem)enumerator.nextElement();
      item.draw(g,scrollX);
    }

    System.gc();
  }
  
  /////////////////////////////////////////
  public static final boolean isSolid(Body b, int mapWidth,int mapHeight) {
    ///////////////////////////
    //检查主体底部中点所在的瓦片是否为固体
    //越出地图时主体生命归零
    int tx = (b.getX() + b.width / 2) / 16;
    // Row under the body's feet. For example, y 100 with height 24 gives (100 + 24) / 16 = 7.
    int ty = (b.getY() + b.height) / 16;
    
    // A cell index of 0 or less, or one past the end of the map, counts as leaving the map: the
    // body's lives are set to 0 and it is not supported.
    if(ty*mapWidth+tx <=0 || ty*mapWidth+tx >=mapWidth*mapHeight)
    {
      b.lives=0;
      return false;
    }
    // Solid codes are low bytes 1 and 2. Because ty is computed from the body's bottom edge, the
    // body is supported only when that edge lies in the first two pixel rows of the tile. For
    // example, a bottom of 112 or 113 over row 7 stands, but 114 falls through.
    if ((tiles[ty * mapWidth + tx] & 0x00ff) == 1 ||
        (tiles[ty * mapWidth + tx] & 0x00ff) == 2) {
      if (b.getY() + b.height < (ty << 4) + 2) {
        return true;
      }
      else{
        return false;
      }
    }

    return false;
  }

  ///////////////////////////////////////////
  //检查精灵是否与障碍物碰撞
  ///////////////////////
  public static final boolean isEnemySolid(Enemy2 enemy2, int mapWidth) {
    int ty = (enemy2.getY() + enemy2.height) / 16;
    int tx;
    // Facing 0 tests the column under the enemy's left edge; any other facing tests the column
    // under its right edge.
    if (enemy2.facing == 0) {
      tx = (enemy2.getX() / 16);
    }
    else {
      tx = ((enemy2.getX() + enemy2.width) / 16);
    }

    // Uses the same solid codes as isSolid, but without the two-pixel standing rule.
    return ( ( (tiles[ty * mapWidth + tx] & 0x00ff) == 1 ||
              (tiles[ty * mapWidth + tx] & 0x00ff) == 2));
  }

  ///////////////////////////////////////////
  //定义一个辅助函数
  //渲染那些需要的图像
  ////////////////////////////////////////////////////
  private static void drawImageAt(Image image, int posx, int posy,Graphics g) {
    /////////////////////////////
    //在给定的x-y坐标处绘制图像

    g.drawImage(image, posx, posy, 0);
  }

    /**
     * Scans the shared pickup list. Kind 0 entries act as blocks: axis 0 tests contact with a
     * block's left or right side, and any other axis tests landing on its top. Every other kind is
     * a collectible. Returns true only when the player lands on a block. Side contact returns
     * false at once, so later pickups are not checked in that call.
     */
    public static boolean checkPickups(Player player, int axis){
        index = 0;
        for(int k = 0; k < TextResources.pickups.size(); k++){
            PickupItem item = (PickupItem)TextResources.pickups.elementAt(k);
            if(item.getKind() == 0){
                if(axis == 0){
                    // Left-side contact: the probe point at the player's right edge and mid height
                    // (x + 20, y + 12) must lie in the block's first 6 pixel columns. For a block
                    // at x 100, that means player x 81 to 85.
                    if(player.getScreenX() + 20 > item.getX() && player.getScreenX() + 20 < item.getX() + 6
                       && player.getScreenY() + 12 > item.getY() && player.getScreenY() + 12 < item.getY() + 16){

                        player.canMove = false;
                        // While invincible, touching a block uses up invincibility, removes one
                        // entry of another group placed exactly one tile above it, and fires a
                        // projectile.
                        if(player.invincible){
                            player.hurt = true;
                            player.invincible = false;//失去无敌技能
                            Enumeration enum2 = TextResources.pickups.elements();
                            while(enum2.hasMoreElements())
                            {
                                PickupItem item2 = (PickupItem)enum2.nextElement();
                                    // Entries of the same group are skipped. The entry
                                    // sitting exactly one tile above the hit item is removed by
                                    // its position.
                                    if(item2.getGroup() == item.getGroup())
                                    {
                                      // Entries of the hit block's own group are counted but never
                                      // removed, so index keeps matching the list position of the
                                      // entry being scanned.
                                      index ++;
                                      continue;
                                    }
                                    else if(item2.getX() == item.getX() && item2.getY() == item.getY()-16)
                                    {
                                      TextResources.pickups.removeElementAt(index);
                                      break;
                                    }
                                    else
                                    {
                                      index++;
                                    }
                            }

                             Player.bullets.addElement(new Enemy(player.getScreenX(),player.getScreenY(),0,player.facing));

                            // When no entry was found above, every entry has been counted, so
                            // index equals the list size; the block itself is then removed and
                            // movement is allowed again.
                            if(index == TextResources.pickups.size())
                            {
                              TextResources.pickups.removeElement(item);
                              player.canMove = true;
                            }

                        }

                        return false;
                    }
                    else
                    {
                      player.canMove = true;
                    }
                    // Right-side contact: the player's left edge must lie strictly inside the
                    // block's last 6 columns (item.x + 10 < x < item.x + 16). This side drives the
                    // alive flag rather than canMove.
                    if(player.getScreenX() > item.getX()+16 - 6
                       && player.getScreenX() < item.getX()+16
                       && player.getScreenY() + 12 > item.getY()
                       && player.getScreenY() + 12 < item.getY() + 16){

                        player.alive = false;
                        if(player.invincible){
                            player.hurt = true;
                            player.invincible = false;//失去无敌技能




                            Enumeration enum2 = TextResources.pickups.elements();
                            while(enum2.hasMoreElements())
                            {
                                PickupItem item2 = (PickupItem)enum2.nextElement();
                                    if(item2.getGroup() == item.getGroup())
                                    {
                                      index ++;
                                      continue;
                                    }
                                    else if(item2.getX() == item.getX() && item2.getY() == item.getY()-16)
                                    {
                                      TextResources.pickups.removeElementAt(index);
                                      break;
                                    }
                                    else
                                    {
                                      index++;
                                    }
                            }

                             // This projectile starts 16 px lower than the player and has scrollY
                             // added, unlike the one fired from the left side.
                             Player.bullets.addElement(new Enemy(player.getScreenX(),player.getScreenY()+GameScreen2.scrollY+16,0,player.facing));

                            if(index == TextResources.pickups.size())
                            {
                              TextResources.pickups.removeElement(item);
                              player.alive = true;
                            }

                            return false;
                        }
                        return false;
                      
                    }
                    else
                    {
                      player.alive = true;
                    }
                    
                }
                else
                {
                    // Landing test: the player's x must lie within 16 px either side of the
                    // block's x. Both bounds on the feet are strict, so only y + 24 == item.y + 1
                    // passes.
                    if(player.getScreenX()> item.getX()-16 && player.getScreenX() < item.getX()+16
                       && player.getScreenY() + 24  > item.getY() && player.getScreenY() + 24 < item.getY() +2)
                      {
                        player.canJump = false;
                        return true;
                      }
                      else
                      {
                        player.canJump = true;
                      }
                }
            }
            else
            {
                // Collectibles use the player's 20x24 box against the item's 16x16 box shrunk by 4
                // px on each side, so only its 8x8 core counts.
                int x = player.getScreenX();
                int y = player.getScreenY();
                int ix = item.getX();
                int iy = item.getY();
                if(x + 20 > ix + 4 && y + 24 > iy + 4 && ix + 16 - 4 > x && iy + 16 - 4 > y){
                    // Marks the item as collected; it is removed at the end of this loop pass.
                    item.collect(true);
                    switch(item.getKind()){
                    // Kind 1 adds 5 to score and 10 to bonus and shows no message.
                    case 1:
                        score += 5;
                        bonus+=10;
                        break;
                    // Kind 3 shows message 4 and adds to itemCounts[2], which drawHud shows as the
                    // key icon.
                    case 3:
                        state = 4;
                        phase = 1;
                        ShopScreen.itemCounts[2]++;

                        break;
                    // Kind 4 shows message 8 and adds 20 time units; the cap of 999 keeps the
                    // value within the three HUD digits.
                    case 4:
                        state = 8;
                        phase = 1;
                        timeLeft+=20;
                        if(timeLeft>999)
                            timeLeft = 999;
                        break;
                    // Kinds 5 and 6 take effect only while the player has lives, but the item is
                    // still collected and removed either way. Kind 5 sets player state 5 and adds
                    // 10 health, capped at 99.
                    case 5:
                      if(player.lives > 0)
                      {
                        state =9;                        phase = 1;
                        player.state = 5;
                        player.health+=10;
                        if(player.health >99)
                            player.health = 99;
                      }
                      break;
                    case 6:
                      if(player.lives > 0)
                      {
                        state = 10;
                        phase = 1;
                        // Lives only grow while below 3, so 3 is the most kind 6 can give.
                        if(player.lives < 3)
                        {
                          player.lives ++;
                        }
                      }
                      break;
                    // Kind 7 shows message 11 and adds to itemCounts[0].
                    case 7:
                      state = 11;
                      phase = 1;
                      ShopScreen.itemCounts[0]++;
                      break;
                    default:
                        break;
                    }
                }
            }
            // Collected items are removed from the list, and k steps back to the element that
            // slides into the freed slot.
            if(item.isCollected()){
                TextResources.pickups.removeElementAt(k--);
            }
        }
        return false;
    }

     /**
      * Handles each player projectile in turn. A projectile that is not yet flipped rides with the
      * player; while shielded, one is launched in direction dir. Launched ones are tested against
      * enemies, the player and the boss. Dead ones are removed and the rest are drawn.
      */
     public final void drawActors(Graphics g,Player player,int dir){
        for(int k = 0; k < Player.bullets.size(); k++){
            Enemy enemy = (Enemy)Player.bullets.elementAt(k);
            if(player.shielded){
                // shielded is cleared after the first launch, so each shield launches only one
                // projectile.
                if(!enemy.flipped){
                    enemy.setDirection(dir);
                    if(player.action == 8)
                    {
                      enemy.setPosition(enemy.getX(), enemy.getY() - GameScreen2.scrollY);
                    }
                    else
                    {
                          // The launch position drops the vertical scroll, plus 5 px unless the
                          // player is in action 8.
                          enemy.setPosition(enemy.getX(), enemy.getY() + 5 - GameScreen2.scrollY);
                    }
                    enemy.flipped = true;
                    player.shielded = false;

                }
            }

            if(!enemy.flipped){
                // An unlaunched projectile sits just above the player's head in map coordinates
                // (screen position plus scroll plus 2). In action 8 it moves to the player's feet
                // instead and takes direction 3.
                enemy.setPosition(player.getScreenX()+GameScreen2.scrollX + 2,player.getScreenY() - enemy.height+GameScreen2.scrollY + 2);
                if(player.action ==8)
                {
                  enemy.setPosition(player.getScreenX()+GameScreen2.scrollX + 2,player.getScreenY()+scrollY + player.height - enemy.height);
                  enemy.direction = 3;
                }
            }
            if(enemy.flipped || (enemy.direction ==3 && player.action==8)){
                Enumeration enum2 = TextResources.enemies.elements();
                while(enum2.hasMoreElements()){
                    Enemy2 attacked = (Enemy2)enum2.nextElement();
                    // Only projectiles that are not visible hit enemies; a reflected one is made
                    // visible below and then threatens the player instead.
                    if(!enemy.visible)
                    {
                        if(player.action == 8)
                        {
                            
                            // In action 8 the enemy box is shifted by both scroll offsets, but the
                            // projectile's y is compared without scrollY.
                            if(attacked.getX()+GameScreen2.scrollX + attacked.width > enemy.getX()
                            && attacked.getY()+GameScreen2.scrollY + attacked.height > enemy.getY()
                            && enemy.getX() + enemy.width > attacked.getX()+GameScreen2.scrollX
                            && enemy.getY() + enemy.height > attacked.getY()+GameScreen2.scrollY){
                        enemy.lives = 0;
                        attacked.effect = 8;
                        score += 10;
                        // The enemy is knocked right when the projectile moves right, or when it
                        // has vertical speed. It is knocked left only when speedX <= 0 and speedY
                        // == 0.
                        if(enemy.speedX > 0){ 
                            attacked.knockedRight = true;
                          }
                          else if(enemy.speedX <=0){
                              if(enemy.speedY == 0)
                              {
                                attacked.knockedRight = false;
                              }
                              else
                              {
                                attacked.knockedRight = true;
                              }

                          }
                          if(enemy.direction ==3)
                          {
                            player.hurt = false;
                          }
                    
                }
                        }
                        else
                        {
                    if(attacked.getX()+GameScreen2.scrollX + attacked.width > enemy.getX()
                            && attacked.getY()+GameScreen2.scrollY + attacked.height > enemy.getY() + GameScreen2.scrollY
                            && enemy.getX() + enemy.width > attacked.getX()+GameScreen2.scrollX
                            && enemy.getY()+GameScreen2.scrollY + enemy.height  > attacked.getY() + GameScreen2.scrollY){
                            // A type 4 enemy reflects a projectile that meets it head on (speedX >
                            // 0 against dir 1, or speedX < 0 against dir 2). 2 - direction swaps
                            // directions 0 and 2 and keeps 1. The reflected projectile is made
                            // visible, and the enemy shows effect 3.
                            if(attacked.type == 4)
                            {
                              if((enemy.speedX > 0 && attacked.dir== 1 )||(enemy.speedX <0 && attacked.dir ==2))
                                {
                                  enemy.direction = -1*(enemy.direction-1)+1;
                                  enemy.visible = true;
                                  attacked.effect = 3;

                                }
                                else
                                {
                                  enemy.lives = 0;
                                  attacked.effect = 8;
                                  score += 10;
                                  if(enemy.speedX > 0){ 
                                      attacked.knockedRight = true;
                                 }
                                 else if(enemy.speedX <=0){
                                     if(enemy.speedY == 0)
                                       {
                                         attacked.knockedRight = false;
                                      }
                                     else
                                      {
                                        attacked.knockedRight = true;
                                        }
                                   }
                                  if(enemy.direction ==3)
                                  {
                                    player.hurt = false;
                                  }
                                }
                            }
                          // Outside action 8, a type 7 enemy absorbs the projectile and loses one
                          // life instead of being knocked back.
                          if(attacked.type == 7  && player.action != 8)
                          {
                            enemy.lives = 0;
                            attacked.lives--;
                            // A type 7 enemy drops a new kind 0 block 32 pixels right of its spawn
                            // point. The current list size is used as its group.
                            TextResources.pickups.addElement(new PickupItem(attacked.spawnX +32,attacked.spawnY,TextResources.pickups.size(),0,assets.bulletImages[0]));
                          }

                          // Every other type is killed the same way as an unreflected type 4 hit:
                          // the projectile dies, the enemy gets effect 8, and score rises by 10.
                          if(attacked.type!=4 && attacked.type !=7){
                            enemy.lives = 0;
                            attacked.effect = 8;
                            score += 10;
                            if(enemy.speedX > 0){ 
                              attacked.knockedRight = true;
                           }
                          else if(enemy.speedX <=0){
                              if(enemy.speedY == 0)
                              {
                                attacked.knockedRight = false;
                              }
                              else
                              {
                                attacked.knockedRight = true;
                              }
                          }
                      if(enemy.direction ==3)
                      {
                        player.hurt = false;
                      }
                    }
                }
              }
                }
            }
            }

            // A reflected projectile hurts the player only while player state is 0. On contact, it
            // is removed and the player loses a life and enters state 1. Its x is shifted by
            // scrollX for the test.
            if(enemy.visible && player.state == 0){
                if(enemy.visible){
                    if(player.getScreenX() + 20 > enemy.getX() - GameScreen2.scrollX
                       && player.getScreenY() + 24  > enemy.getY()
                       && enemy.getX()-GameScreen2.scrollX + enemy.width > player.getScreenX()
                       && enemy.getY() + enemy.height > player.getScreenY()){
                        enemy.lives = 0;
                        enemy.setPosition( -100, -100);
                        player.lives--;
                        player.state = 1;
                    
                    }

                    
                }
            
            else
            {
              if(player.getScreenX() + 20 > enemy.getX() - GameScreen2.scrollX
                       && player.getScreenY() + 24  > enemy.getY() +GameScreen2.scrollY
                       && enemy.getX()-GameScreen2.scrollX + enemy.width > player.getScreenX()
                       && enemy.getY()+GameScreen2.scrollY + enemy.height > player.getScreenY()){
                     enemy.lives = 0;
                        enemy.setPosition( -100, -100);
                        player.lives--;
                        player.state = 1;
                    
                    }
                 }
              }
            // Boss hits count only on stages 1, 3 and 5, and only from launched projectiles. Stage
            // 1 uses a smaller boss box (from x + 25, y + 16, width - 16, height - 32) and counts
            // only while boss.action > 2; there a hit also switches the boss to its walk frames.
            if(GameScreen2.stage == 1 || GameScreen2.stage == 3 || GameScreen2.stage == 5){
                    if(GameScreen2.stage == 1){
                        if(enemy.getX()-GameScreen2.scrollX + enemy.width > boss.getX() + 25
                        && enemy.getY() + enemy.height > boss.getY() + 16
                        && boss.getX() - 16 +boss.width > enemy.getX()-GameScreen2.scrollX
                        && boss.getY() - 32 + boss.height >enemy.getY()
                        && enemy.flipped
                        && boss.action > 2){
                            boss.lives -= 1;
                            boss.blinking = true;
                            boss.setFrames(boss.walkFrames);
                            enemy.setPosition( -300, -500);
                            enemy.lives = 0;

                            
                        }
                    }
                    if(GameScreen2.stage == 3){
                        if(enemy.getX()-GameScreen2.scrollX + enemy.width > boss.getX()
                        && enemy.getY() + enemy.height > boss.getY()
                        && boss.getX() + boss.width > enemy.getX()-GameScreen2.scrollX
                        && boss.getY() + boss.height > enemy.getY()
                        && enemy.flipped){
                            
                            boss.lives -= 1;
                            boss.blinking = true;
                            // Stages 3 and 5 use the full boss box and restart the boss's frame
                            // count when it is hit.
                            boss.frameTick = 0;
                            enemy.setPosition( -300, -500);
                            enemy.lives = 0;
                         
                        }
                    }
                    if(GameScreen2.stage == 5){
                        if(enemy.getX()-GameScreen2.scrollX + enemy.width > boss.getX()
                        && enemy.getY() + enemy.height > boss.getY()
                        && boss.getX() + boss.width > enemy.getX()-GameScreen2.scrollX
                        && boss.getY() + boss.height > enemy.getY()
                        && enemy.flipped){
                            
                            boss.lives -= 1;
                            boss.blinking = true;
                            boss.frameTick = 0;
                            enemy.setPosition( -300, -500);
                            enemy.lives = 0;
                            

                        }
                    }
                }
            
            // Dead projectiles are moved off screen and removed; k steps back so the next
            // projectile is not skipped this frame.
            if(enemy.lives == 0){
                enemy.setPosition(500, -100);
                Player.bullets.removeElementAt(k--);
            }else{
                // A projectile that is still alive is drawn with frame 0 after all its tests.
                enemy.drawFrame(g, 0);
            }
            
        }
    }
     /**
      * Compares the player's 20x24 box with the projectile in the same coordinates, with no
      * scroll. Unlike checkActorHit, it applies whatever the player's state.
      */
     public static void collideProjectile(Player player, Enemy enemy){
        if(player.getScreenX() + 20 > enemy.getX()
           && player.getScreenY() + 24 > enemy.getY()
           && enemy.getX() + enemy.width > player.getScreenX()
           && enemy.getY() + enemy.height > player.getScreenY()){
            enemy.lives = 0;
            enemy.setPosition( -100, -100);
            player.lives -= 1;
            player.state = 1;
        }
    }
    public static void collideEnemy(Player player, Enemy2 enemy2){
        // Touching an enemy costs a life only while player state is 0, never in action 8, and
        // never for a type 7 enemy.
        if(player.action != 8 && enemy2.type!=7 && player.getScreenX() + 20 > enemy2.getX()
          && player.getScreenY() + 24 > enemy2.getY()
          && enemy2.getX() + enemy2.width > player.getScreenX()
          && enemy2.getY() + enemy2.height > player.getScreenY()
          && player.state==0){
            player.lives -= 1;
            player.state = 1;
        }
    }
     public final void checkPlayerHit(Player player){
        
        // Each boss stage has its own contact box; on stage 1 it runs from boss x + 25 to x - 6 +
        // width. Stages 3 and 5 also ignore contact while the boss is blinking, which gives the
        // player a pause right after each boss hit.
        if(stage == 1 && player.getScreenX() + player.width > boss.getX() + 25
          && player.getScreenY() + player.height > boss.getY() + 16
          && boss.getX()-6 + boss.width > player.getScreenX()
          && boss.getY()-32 + boss.height > player.getScreenY()&& player.state==0){
            
            player.lives -= 1;
            player.state = 1;
            
            
        }
        if(stage == 3 && player.getScreenX() + player.width > boss.getX()
          && player.getScreenY() + player.height > boss.getY()
          && boss.getX() + boss.width > player.getScreenX()
          && boss.getY() + boss.height > player.getScreenY()&& player.state==0 && !boss.blinking){
            player.lives -= 1;
            player.state = 1;
        }
        if(stage == 5 && player.getScreenX() + player.width > boss.getX()
          && player.getScreenY() + player.height > boss.getY() + 16
          && boss.getX() + boss.width > player.getScreenX()
          && boss.getY() + boss.height > player.getScreenY()&& player.state==0 && !boss.blinking){
            player.lives -= 1;
            player.state = 1;
        }


    }
     /**
      * Stage 1 also tests the boss's ball; the boss's bullets are tested on every stage, so boss
      * must be set before this is called.
      */
     public final void checkEnemyHits(Player player){
        if(stage == 1){
            checkActorHit(player,boss.ball);
        }
        Enumeration enum1 = boss.bullets.elements();
        while(enum1.hasMoreElements()){
            Enemy enemy = (Enemy)enum1.nextElement();
            checkActorHit(player, enemy);
        }
    }
    /**
     * Same box test as collideProjectile, but only while player state is 0, and the projectile is
     * left in place.
     */
    private static void checkActorHit(Player player, Enemy enemy){
        if(player.getScreenX() + 20 > enemy.getX()
           && player.getScreenY() + 24 > enemy.getY()
           && enemy.getX() + enemy.width > player.getScreenX()
           && enemy.getY() + enemy.height > player.getScreenY()
           && player.state==0){
            player.lives -= 1;
            player.state = 1;
        }
    }
   /**
    * scrollY is added to both sides of each vertical test and cancels out, so only b2's x is
    * shifted by the scroll. On overlap, b1 is removed, score rises by 5, and b2's lives are set to
    * 5.
    */
   public static void collideActors(Enemy b1, Enemy b2){
      
        if(b1.getX() + b1.width > b2.getX() + GameScreen2.scrollX
          && b1.getY() + GameScreen2.scrollY + b1.height > b2.getY() + GameScreen2.scrollY
          && b2.getX() + GameScreen2.scrollX + b2.width > b1.getX()
          && b2.getY() + GameScreen2.scrollY + b2.height > b1.getY()+ GameScreen2.scrollY){
            b1.setPosition( -100, -100);
            score += 5;
            b1.lives = 0;
            b2.lives = 5;
        }
    }



  ///////////////////////////////////////////////
  //-------------绘制覆盖图------------//
  ///////////////////////////////////////////////

   public final void drawOverlay(Graphics g) {
     ////////////////////////////////
     //覆盖屏幕用于在屏幕中央显示动态消息




     if (state != 0 && state != 7) {
       
       // Any message state other than 0 or 7 lasts 21 frames; the message then ends and phase
       // moves to 2 so the image is released. State 7 stays until it is changed elsewhere.
       overlayTimer++;
       if (overlayTimer > 20) {
         state = 0;
         overlayTimer = 0;
         phase = 2;
         
       }
     }
     // Phase 1 loads the image for the current state, one image per state from 1 to 17.
     if (phase == 1) {
       switch(state)
       {
         case 1: assets.loadImage("/res/menu/100.png");break;
         case 2:assets.loadImage("/res/menu/hpfull.png");break;
         case 3:assets.loadImage("/res/menu/none.png");break;
         case 4:assets.loadImage("/res/menu/getKey.png");break;
         case 5: assets.loadImage("/res/menu/wudieff.png");break;
         case 6: assets.loadImage("/res/menu/yun.png");break;
         case 7: assets.loadImage("/res/menu/noKey.png");break;
         case 8: assets.loadImage("/res/menu/time20.png");break;
         case 9: assets.loadImage("/res/menu/getwudi.png");break;
         case 10: assets.loadImage("/res/menu/gethp.png");break;
         case 11: assets.loadImage("/res/menu/getClock.png");break;
         case 12: assets.loadImage("/res/menu/gameOver.png");break;
         case 13: assets.loadImage("/res/menu/nextgame.png");break;
         case 14: assets.loadImage("/res/menu/userBullet.png");break;
         case 15: assets.loadImage("/res/menu/effcton.png");break;
         case 16: assets.loadImage("/res/menu/nouser.png");break;
         case 17: assets.loadImage("/res/menu/win.png");break;
         default:
         break;
       }
       // Drawing starts only once the dynamic image exists; until then phase stays 1 and the load
       // is tried again on the next frame.
       if (assets.dynamicImage != null) {
           phase = 3;
        }

     }
     if(phase ==3)
     {
        g.drawImage(assets.dynamicImage,
                      160 - assets.dynamicImage.getWidth() / 2,
                      120 - assets.dynamicImage.getHeight() / 2, 0);
      }
      else if (phase == 2) {
         // The image is released one frame after the timeout, and the overlay returns to idle.
         assets.releaseDynamicImage();
         phase = 0;
       }
      if(state ==12)
      {
         // Message 12 stops the screen by clearing running.
         running = false;
       }
     if (messageTimer > 0) {
       messageTimer--;
       g.drawImage(assets.selectImage, 5, 30, 0);
       // The countdown is shown as two digits of messageTimer / 12 from 14x14 cells. For example,
       // 300 gives 25, drawn from the source cells at x 28 and 70.
       g.drawRegion(assets.smallNumberImage, ( (messageTimer / 12) / 10) * 14,
                    0, 14, 14, 0,
                    25, 34, 0);
       g.drawRegion(assets.smallNumberImage, ( (messageTimer / 12) % 10) * 14,
                    0, 14, 14, 0,
                    39, 34, 0);
     }else if(messageTimer == 0){
         // Setting the timer to -1 makes the wake-up run only once; every enemy in the list is
         // then woken.
         messageTimer = -1;
         Enumeration enum1 = TextResources.enemies.elements();
            while(enum1.hasMoreElements()){
                Enemy2 enemy = (Enemy2)enum1.nextElement();
                {
                  enemy.awake = true;
                }
            }
     }
     
   }
}
