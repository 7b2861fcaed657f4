/*
 * Keeps the game's images and the menu music player in public fields of one eagerly created
 * singleton, with load and release methods for each screen and stage. Load methods read JAR
 * resources with Image.createImage inside one try block and only print an IOException, so a
 * missing file leaves that field and every later field in the same block at its earlier value.
 * Release methods only set fields to null, so memory can be reclaimed once no other code holds the
 * images. Stage methods switch on GameScreen2.stage, where 0 to 5 alternate normal levels and boss
 * fights; other values match no case and change nothing.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageManager {
	/**
	 * Created during class initialisation and never reassigned, so getInstance always returns this
	 * same object.
	 */
	private static ImageManager instance = new ImageManager();
	
	public static ImageManager getInstance() {
		return instance;
	}
	
	/**
	 * Private so the static field stays the only instance.
	 */
	private ImageManager() {}
	
	//菜单图像
	public Image logoImage;  //logo图像
	public Image menuBackground;  //菜单的背景
	public Image musicButton;  //音效开关
	public Image pointerImage;  //指针
	public Image chooseImage;  //选项背景图片
	public Image gameMenuImage; //游戏菜单图片
	public Image loadImage;  //【读取】图片1
	public Image loadImage0;  //【读取】图片2
	public Image loadImage1;  //【读取】图片3
	
	//地图图像
	public Image npcImage;
	public Image menuButtonImage;  //菜单按钮
	public Image shopButtonImage;  //商店按钮
	public Image backImage;  //返回按钮
	public Image mapBackground;  //地图背景
	public Image boxImage;  //宝箱
	public Image hpBar;
	public Image hpBarFill;
	public Image miniPointImage;
	public Image numberImage;  //数字
	public Image timeNumberImage;  //时间数字
	public Image clockImage;
	public Image timesUpImage;
	public Image timeLastImage;
	public Image keyImage;
	public Image lockImage;
	public Image clothesImage;
	public Image smallNumberImage;
	public Image selectImage;
	public Image mapImage;
	public Image scoreImage;
	public Image ingotImage;
	public Image mapBackground2;
	
	//按路径加载的图像
	public Image dynamicImage;
	/**
	 * Puts any resource path into the single dynamicImage slot, replacing the previous image;
	 * nothing is returned, so the result is only visible through the field, and on a read error
	 * the old image stays.
	 */
	public void loadImage(String string) {
		try {
			dynamicImage = Image.createImage(string);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void releaseDynamicImage(){
		dynamicImage = null;
	}
	/**
	 * Called before a stage-end banner is set up: the last banner is dropped, so the one shown
	 * is the stage-end banner just loaded.
	 */
	public void prepareStageEnd(){
		// Clears dynamicImage and nothing else; every other field keeps its value.
		releaseDynamicImage();
	}
	
	//帮助页面图像
	public Image helpImage;
	public Image helpPointImage;
	public Image helpItemImage;
	/**
	 * A failure partway through leaves the later help fields unchanged: if helpPoint.png is
	 * missing, helpImage is new but helpPointImage and helpItemImage keep whatever they held
	 * before.
	 */
	public void loadHelpImages(){
		try {
			helpImage = Image.createImage("/res/menu/gameHelp.png");
			helpPointImage = Image.createImage("/res/menu/helpPoint.png");
			helpItemImage = Image.createImage("/res/menu/helpItem.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void releaseHelpImages(){
		helpImage = null;
		helpPointImage = null;
		helpItemImage = null;
	}
	
	public Image qiqiuImage;
	public void loadQiqiuImage(){
		try {
			qiqiuImage = Image.createImage("/res/menu/qiqiu.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void releaseQiqiuImage(){
		qiqiuImage = null;
	}
	
	//菜单的图像
	public Image menuItemImage;  //游戏菜单项图像
	/**
	 * Holds the player made by playMenuMusic; null after stopMusic.
	 */
	public MusicPlayer musicPlayer;  //播放音乐
	/**
	 * Fills the logo and main-menu fields but not gameMenuImage, although releaseMenuImages clears
	 * that one too.
	 */
	public void loadMenuImages() {  //菜单加载Logo界面的图像
		try {
			logoImage = Image.createImage("/res/logo/logo.png");
			menuBackground = Image.createImage("/res/menu/logo.png");
			menuItemImage = Image.createImage("/res/menu/MenuItem.png");
			musicButton = Image.createImage("/res/menu/isMuisc.png");
			pointerImage = Image.createImage("/res/menu/menupoint.png");
			chooseImage = Image.createImage("/res/menu/ch.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void playMenuMusic(){
		// Each call builds a new player for the MIDI resource and only drops the previous player
		// from the field; no method is called on the old one here.
		musicPlayer = new MusicPlayer("/res/music/10.mid", "audio/midi", true);
	}
	
	public void stopMusic(){
		// Only clears the reference; no method is called on the player.
		musicPlayer = null;
	}
	
	/**
	 * Also nulls gameMenuImage, so calling this while the in-game menu is loaded drops its picture
	 * as well.
	 */
	public void releaseMenuImages() {  //释放菜单中加载Logo界面的图像
		gameMenuImage = null;
		menuItemImage = null;
		menuBackground = null;
		musicButton = null;
		pointerImage = null;
		chooseImage = null;
		logoImage = null;
	}
	
	//数组宏定义
	public static final int[][] mapSizes = { {151, 20}, {21, 16}, {160, 20}, {21, 16}, {160, 20}, {21, 16}};
	
	//游戏设置
	public void loadOptionImages() {
		// Creates new Image objects for the same two files loadMenuImages uses, replacing any
		// already in these fields.
		try {
			chooseImage = Image.createImage("/res/menu/ch.png");
			musicButton = Image.createImage("/res/menu/isMuisc.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * These two fields are shared with the main menu, so releasing options also clears them for
	 * the menu if it is still on screen.
	 */
	public void releaseOptionImages() {
		chooseImage = null;
		musicButton = null;
	}
	
	//游戏内菜单
	public Image buyImage;
	/**
	 * Writes different files into menuBackground, musicButton and pointerImage, replacing the
	 * main-menu versions; whichever of the menu, options, in-game menu or shop loaders ran last
	 * decides what these shared fields hold.
	 */
	public void loadGameMenuImages() {
		try {
			menuBackground = Image.createImage("/res/menu/menuBg.png");
			gameMenuImage = Image.createImage("/res/menu/gamemenu.png");
			musicButton = Image.createImage("/res/menu/button.png");
			pointerImage = Image.createImage("/res/menu/pointer.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void releaseGameMenuImages() {
		menuBackground = null;
		gameMenuImage = null;
		musicButton = null;
		pointerImage = null;
	}
	
	
	/**
	 * Clears only the loading-screen images; releaseMapImages clears them too.
	 */
	public void releaseLoadImages() { 
		loadImage = null;
		loadImage0 = null; 
		loadImage1 = null; 
	}
	
	//各关卡地图图像文件数据路径和敌人路线的路径
	public String[][] mapDataPaths =
	{
		{"/res/map/data/map1_data.png", "/res/map/data/box.txt", "/res/map/data/enemy/enemy_1.txt"},
		{"/res/map/data/boss1_data.png", "/res/map/data/box_1.txt", "/res/map/data/box_1.txt"},
		{"/res/map/data/map1_data2.png", "/res/map/data/box2.txt", "/res/map/data/enemy/enemy_2.txt"},
		{"/res/map/data/boss2_data.png", "/res/map/data/box_1.txt", "/res/map/data/box_1.txt"},
		{"/res/map/data/map1_data3.png", "/res/map/data/box3.txt", "/res/map/data/enemy/enemy_3.txt"},
		{"/res/map/data/boss3_data.png", "/res/map/data/box_1.txt", "/res/map/data/box_1.txt"},
	};
	
	//加载第一关地图图片
	public void loadMapImages() {
		// Loads the loading-screen images first, then the stage-one map and the HUD set.
		// mapBackground2 is not touched, so a value left by loadMap3Images stays.
		try {
			loadImage = Image.createImage("/res/menu/load.png");
			loadImage0 = Image.createImage("/res/menu/load0.png");
			loadImage1 = Image.createImage("/res/menu/load1.png");
			// The three map loaders differ only in mapBackground, mapImage and, for stage three,
			// mapBackground2; every HUD file below is the same in all of them and in
			// loadBossImages.
			mapBackground = Image.createImage("/res/map/bg.png");
			boxImage = Image.createImage("/res/map/bxsc.png");
			mapImage = Image.createImage("/res/map/map2-32.png");
			hpBar = Image.createImage("/res/map/hp.png");
			hpBarFill = Image.createImage("/res/map/hp1.png");
			menuButtonImage = Image.createImage("/res/menu/menuButton.png");
			shopButtonImage = Image.createImage("/res/menu/shopButtom.png");
			numberImage = Image.createImage("/res/menu/num.png");
			timeNumberImage = Image.createImage("/res/menu/timeNum.png");
			clockImage = Image.createImage("/res/menu/clock.png");
			timesUpImage = Image.createImage("/res/menu/timesUp.png");
			timeLastImage = Image.createImage("/res/menu/timelast.png");
			keyImage = Image.createImage("/res/menu/key.png");
			lockImage = Image.createImage("/res/menu/lock.png");
			clothesImage = Image.createImage("/res/menu/yifu.png");
			smallNumberImage = Image.createImage("/res/menu/num2.png");
			selectImage = Image.createImage("/res/menu/yunxuan.png");
			scoreImage = Image.createImage("/res/menu/score.png");
			ingotImage = Image.createImage("/res/menu/yuanbao.png");
			miniPointImage = Image.createImage("/res/menu/minipoint.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears every field the map and boss loaders set, including the loading-screen images,
	 * bossSprite and bossHpBar, but leaves npcImage, the help and dynamic images and the enemy and
	 * bullet arrays as they are.
	 */
	public void releaseMapImages() {
		mapBackground = null;
		boxImage = null;
		hpBar = null;
		mapImage = null;
		hpBarFill = null;
		mapBackground2 = null;
		menuButtonImage = null;
		shopButtonImage = null;
		numberImage = null;
		timeNumberImage = null;
		clockImage = null;
		timesUpImage = null;
		timeLastImage = null;
		keyImage = null;
		lockImage = null;
		clothesImage = null;
		smallNumberImage = null;
		selectImage = null;
		bossSprite = null;
		bossHpBar = null;
		scoreImage = null;
		ingotImage = null;
		miniPointImage = null;
		loadImage = null;
		loadImage0 = null;
		loadImage1 = null;
		// Every field this switch and the lines after it assign was already set to null above, so
		// the end state is the same for each stage value.
		switch(GameScreen2.stage){
			case 0:
				break;
			case 1:
				bossSprite = null;
				mapImage = null;
				break;
			case 2:
				break;
			case 3:
				bossSprite = null;
				mapImage = null;
				mapBackground = null;
				break;
			case 4:
				break;
			case 5:
				bossSprite = null;
				mapImage = null;
				mapBackground = null;
				break;
		}
		bossHpBar = null;
		boxImage = null;
		hpBar = null;
		hpBarFill = null;
		menuButtonImage = null;
		shopButtonImage = null;
		numberImage = null;
		timeNumberImage = null;
		clockImage = null;
		timesUpImage = null;
		timeLastImage = null;
		keyImage = null;
		lockImage = null;
		clothesImage = null;
		smallNumberImage = null;
		selectImage = null;
		scoreImage = null;
		ingotImage = null;
		miniPointImage = null;
	}
	
	//加载第二关地图图片
	public void loadMap2Images() {
		// Same set as loadMapImages except bg2.png and map2-64.png; mapBackground2 keeps its
		// previous value.
		try {
			loadImage = Image.createImage("/res/menu/load.png");
			loadImage0 = Image.createImage("/res/menu/load0.png");
			loadImage1 = Image.createImage("/res/menu/load1.png");
			mapBackground = Image.createImage("/res/map/bg2.png");
			boxImage = Image.createImage("/res/map/bxsc.png");
			mapImage = Image.createImage("/res/map/map2-64.png");
			hpBar = Image.createImage("/res/map/hp.png");
			hpBarFill = Image.createImage("/res/map/hp1.png");
			menuButtonImage = Image.createImage("/res/menu/menuButton.png");
			shopButtonImage = Image.createImage("/res/menu/shopButtom.png");
			numberImage = Image.createImage("/res/menu/num.png");
			timeNumberImage = Image.createImage("/res/menu/timeNum.png");
			clockImage = Image.createImage("/res/menu/clock.png");
			timesUpImage = Image.createImage("/res/menu/timesUp.png");
			timeLastImage = Image.createImage("/res/menu/timelast.png");
			keyImage = Image.createImage("/res/menu/key.png");
			lockImage = Image.createImage("/res/menu/lock.png");
			clothesImage = Image.createImage("/res/menu/yifu.png");
			smallNumberImage = Image.createImage("/res/menu/num2.png");
			selectImage = Image.createImage("/res/menu/yunxuan.png");
			scoreImage = Image.createImage("/res/menu/score.png");
			ingotImage = Image.createImage("/res/menu/yuanbao.png");
			miniPointImage = Image.createImage("/res/menu/minipoint.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	//加载第三关的地图图片
	public void loadMap3Images() {
		try {
			loadImage = Image.createImage("/res/menu/load.png");
			loadImage0 = Image.createImage("/res/menu/load0.png");
			loadImage1 = Image.createImage("/res/menu/load1.png");
			mapBackground = Image.createImage("/res/map/mapbg_3.png");
			// The only loader that sets mapBackground2.
			mapBackground2 = Image.createImage("/res/map/mapbg_3_2.png");
			boxImage = Image.createImage("/res/map/bxsc.png");
			mapImage = Image.createImage("/res/map/map3-64.png");
			hpBar = Image.createImage("/res/map/hp.png");
			hpBarFill = Image.createImage("/res/map/hp1.png");
			menuButtonImage = Image.createImage("/res/menu/menuButton.png");
			shopButtonImage = Image.createImage("/res/menu/shopButtom.png");
			numberImage = Image.createImage("/res/menu/num.png");
			timeNumberImage = Image.createImage("/res/menu/timeNum.png");
			clockImage = Image.createImage("/res/menu/clock.png");
			timesUpImage = Image.createImage("/res/menu/timesUp.png");
			timeLastImage = Image.createImage("/res/menu/timelast.png");
			keyImage = Image.createImage("/res/menu/key.png");
			lockImage = Image.createImage("/res/menu/lock.png");
			clothesImage = Image.createImage("/res/menu/yifu.png");
			smallNumberImage = Image.createImage("/res/menu/num2.png");
			selectImage = Image.createImage("/res/menu/yunxuan.png");
			scoreImage = Image.createImage("/res/menu/score.png");
			ingotImage = Image.createImage("/res/menu/yuanbao.png");
			miniPointImage = Image.createImage("/res/menu/minipoint.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public Image goodsImage;  //商品图像
	public Image upImage;
	
	/**
	 * Overwrites the shared menuBackground and pointerImage; the pointer is the same file the
	 * in-game menu uses. buyImage and backImage are set only here.
	 */
	public void loadGoodsImages() {  //加载商品页面图像
		try {
			menuBackground = Image.createImage("/res/menu/goodsbg.png");
			goodsImage = Image.createImage("/res/menu/goods.png");
			pointerImage = Image.createImage("/res/menu/pointer.png");
			upImage = Image.createImage("/res/menu/u.png");
			buyImage = Image.createImage("/res/menu/buy.png");
			backImage = Image.createImage("/res/menu/back.png");
		}catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Clearing pointerImage and menuBackground here also clears them for the in-game menu if that
	 * screen is shown next without reloading.
	 */
	public void releaseGoodsImages() {  //释放商品页面图像
		menuBackground = null;
		goodsImage = null;
		pointerImage = null;
		upImage = null;
		buyImage = null;
		backImage = null;
	}
	
	
	public void loadNpcImage(){
		try {
			npcImage = Image.createImage("/res/npc/npcplayer.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void releaseNpcImage(){
		npcImage = null;
	}
	
	public Image bossSprite;
	public Image bossHpBar;
	/**
	 * Loads loading-screen images, then the boss sprite, map and boss HP bar for the current
	 * stage, then the shared HUD set. Even stages get only the loading and HUD images. Stage 1
	 * does not load mapBackground, so it keeps whatever value it had; stage 5 reuses the
	 * map3-64.png and mapbg_3.png files of the third map.
	 */
	public void loadBossImages(){
		try {
			loadImage = Image.createImage("/res/menu/load.png");
			loadImage0 = Image.createImage("/res/menu/load0.png");
			loadImage1 = Image.createImage("/res/menu/load1.png");
			switch(GameScreen2.stage){
				case 0:
					break;
				case 1:
					bossSprite = Image.createImage("/res/enemy/boss1.png");
					mapImage = Image.createImage("/res/map/boss1_map.png");
					bossHpBar = Image.createImage("/res/map/bosshp.png");
					break;
				case 2:
					break;
				case 3:
					bossSprite = Image.createImage("/res/enemy/boss2.png");
					mapImage = Image.createImage("/res/map/boss2_map.png");
					mapBackground = Image.createImage("/res/map/boss2bg.png");
					bossHpBar = Image.createImage("/res/map/bosshp2.png");
					break;
				case 4:
					break;
				case 5:
					bossSprite = Image.createImage("/res/enemy/boss3.png");
					mapImage = Image.createImage("/res/map/map3-64.png");
					mapBackground = Image.createImage("/res/map/mapbg_3.png");
					bossHpBar = Image.createImage("/res/map/bosshp3.png");
					break;
			}
			// Loaded after the switch, so a missing boss file skips every HUD image below it.
			boxImage = Image.createImage("/res/map/bxsc.png");
			hpBar = Image.createImage("/res/map/hp.png");
			hpBarFill = Image.createImage("/res/map/hp1.png");
			menuButtonImage = Image.createImage("/res/menu/menuButton.png");
			shopButtonImage = Image.createImage("/res/menu/shopButtom.png");
			numberImage = Image.createImage("/res/menu/num.png");
			timeNumberImage = Image.createImage("/res/menu/timeNum.png");
			clockImage = Image.createImage("/res/menu/clock.png");
			timesUpImage = Image.createImage("/res/menu/timesUp.png");
			timeLastImage = Image.createImage("/res/menu/timelast.png");
			keyImage = Image.createImage("/res/menu/key.png");
			lockImage = Image.createImage("/res/menu/lock.png");
			clothesImage = Image.createImage("/res/menu/yifu.png");
			smallNumberImage = Image.createImage("/res/menu/num2.png");
			selectImage = Image.createImage("/res/menu/yunxuan.png");
			scoreImage = Image.createImage("/res/menu/score.png");
			ingotImage = Image.createImage("/res/menu/yuanbao.png");
			miniPointImage = Image.createImage("/res/menu/minipoint.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
 	}
	
	//加载敌人图片
	public Image[] enemyImages = new Image[8];
	/**
	 * Slots 1 to 7 of the eight-slot array are filled here; slot 0 is never loaded. Boss stages
	 * load no enemies.
	 */
	public void loadEnemyImages(){
		try {
			switch(GameScreen2.stage){
				case 0://关卡一
					//for循环加载敌人图片
					for(int i = 1; i <= 2; i++){
						// Skips slots that already hold an image: after stage 0 loads slots 1 and
						// 2, if they were not released, stage 2 creates only slots 3 and 4 here
						// plus slot 7.
						if(enemyImages[i] == null){
							enemyImages[i] = Image.createImage("/res/enemy/enemy" + i + ".png");
						}
					}
					break;
				case 1://关卡一Boss
					break;
				case 2://关卡二
					for(int i = 1; i <= 4; i++){
						if(enemyImages[i] == null){
							enemyImages[i] = Image.createImage("/res/enemy/enemy" + i + ".png");
						}
					}
					// Slot 7 has no null check, so a fresh Image replaces any existing one.
					enemyImages[7] = Image.createImage("/res/enemy/enemy7.png");
					break;
				case 3://关卡二Boss
					break;
				case 4://第三关
					// Stage 4 creates slots 1 to 7 unconditionally, replacing whatever they held.
					enemyImages[1] = Image.createImage("/res/enemy/enemy1.png");
					enemyImages[2] = Image.createImage("/res/enemy/enemy2.png");
					enemyImages[3] = Image.createImage("/res/enemy/enemy3.png");
					enemyImages[4] = Image.createImage("/res/enemy/enemy4.png");
					enemyImages[5] = Image.createImage("/res/enemy/enemy5.png");
					enemyImages[5] = Image.createImage("/res/enemy/enemy5.png");
					enemyImages[6] = Image.createImage("/res/enemy/enemy6.png");
					enemyImages[7] = Image.createImage("/res/enemy/enemy7.png");
					break;
				case 5://关卡三Boss
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	//释放敌人图片
	public void releaseEnemyImages(){
		// Clears per stage: 0 clears slots 1 and 2; 2 clears slots 1 to 4 but keeps slot 7; 3
		// clears slot 1 and, having no break, runs into case 4's break; 4 and 5 clear nothing, so
		// their images stay until a later load replaces them.
		switch (GameScreen2.stage) {
			case 0://关卡一
				for(int i = 1; i <= 2; i++){
					if(enemyImages[i] != null){
						enemyImages[i] = null;
					}
				}
				break;
			case 1://关卡一Boss
				break;
			case 2://关卡二
				for(int i = 1; i <= 4; i++){
					if(enemyImages[i] != null){
						enemyImages[i] = null;
					}
				}
				break;
			case 3://关卡二Boss
				enemyImages[1] = null;
			case 4://第三关
				break;
			case 5://关卡三Boss
				break;
		}
	}
	
	//子弹图像数组
	public Image[] bulletImages = new Image[11];
	//加载子弹图片
	public void loadBulletImages(){
		// Slot 0 holds the stage's default bullet in every stage. In boss stages it is a second
		// Image created from the same file as the boss's own slot (8, 10 or 9), so releasing one
		// of them does not free the other.
		try {
			switch(GameScreen2.stage){
				case 0://关卡一
					bulletImages[0] = Image.createImage("/res/enemy/bullet0.png");
					bulletImages[1] = Image.createImage("/res/enemy/bullet1.png");
					bulletImages[2] = Image.createImage("/res/enemy/bullet2.png");
					break;
				case 1://关卡一Boss
					bulletImages[0] = Image.createImage("/res/enemy/bullet8.png");
					bulletImages[7] = Image.createImage("/res/enemy/bullet7.png");
					bulletImages[8] = Image.createImage("/res/enemy/bullet8.png");
					break;
				case 2://关卡二
					bulletImages[0] = Image.createImage("/res/enemy/bullet0.png");
					bulletImages[1] = Image.createImage("/res/enemy/bullet1.png");
					bulletImages[2] = Image.createImage("/res/enemy/bullet2.png");
					break;
				case 3://关卡二Boss
					bulletImages[0] = Image.createImage("/res/enemy/bullet10.png");
					bulletImages[7] = Image.createImage("/res/enemy/bullet7.png");
					bulletImages[10] = Image.createImage("/res/enemy/bullet10.png");
					break;
				case 4://第三关
					bulletImages[0] = Image.createImage("/res/enemy/bullet0.png");
					bulletImages[1] = Image.createImage("/res/enemy/bullet1.png");
					bulletImages[2] = Image.createImage("/res/enemy/bullet2.png");
					bulletImages[5] = Image.createImage("/res/enemy/bullet5.png");
					break;
				case 5://关卡三Boss
					bulletImages[0] = Image.createImage("/res/enemy/bullet9.png");
					bulletImages[9] = Image.createImage("/res/enemy/bullet9.png");
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	//释放子弹图片
	public void releaseBulletImages(){
		// Stage 1 clears slots 7 and 8 but leaves slot 0; stages 4 and 5 clear nothing, so their
		// bullets stay until the next load overwrites the same slots.
		switch(GameScreen2.stage){
			case 0://关卡一
				bulletImages[0] = null;
				bulletImages[1] = null;
				bulletImages[2] = null;
				break;
			case 1://关卡一Boss
				bulletImages[7] = null;
				bulletImages[8] = null;
				break;
			case 2://关卡二
				bulletImages[0] = null;
				bulletImages[1] = null;
				bulletImages[2] = null;
				break;
			case 3://关卡二Boss
				bulletImages[0] = null;
				bulletImages[7] = null;
				bulletImages[10] = null;
				break;
			case 4://第三关
				break;
			case 5://关卡三Boss
				break;
		}
	}
}
