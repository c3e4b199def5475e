/*
 * Builds the level-select world map: one scroll layer holds five map layers side by side, 60 level
 * buttons joined by dotted lines, and a player marker on the latest unlocked level, with a stamina
 * bar and gift/VIP buttons drawn on top. The constructor builds these in a fixed order, because
 * the labels need the digit map and the buttons need the scroll layer, and then wires the
 * listeners. A tap on any button goes through layers[0]'s onTryToStartLevel event to
 * showStartMenu, and the start button then checks activation and stamina before switching UI.
 * Background threads hand drawing work to the GL thread, and they share the volatile
 * isMovingPlayer flag with update.
 */
package dyk.UI;

import android.util.Log;
import android.view.KeyEvent;

import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.BitmapFontLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.BitmapFont;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.TargetSelector;

import dyk.self.com.DialogBuyVipInter;
import dyk.self.com.DialogBuyinter;
import dyk.self.com.DialogInter;
import dyk.subSystem.LevelSystem;
import dyk.subSystem.Level_Library;

import java.util.ArrayList;

import pzy.ddb.controller.PCtrl_Activation;
import pzy.ddb.prop.PropManager;
import pzy.ddb.subSystem.activation.ActivationManager;
import pzy.ddb.subSystem.activation.IL_ActivationMager_onPhysicalStrengthChanged;
import pzy.ddb.subSystem.activation.IL_ActivationManager_onRestorationRemainTimeChanged;
import pzy.ddb.subSystem.adapt.AdaptManager;
import pzy.libs.plib.PJavaToolCase.PThread;
import pzy.libs.plib.PWiyunToolCase.PWiEngineActivity;
import pzy.pAppToolCase.effect.PEffect_Dialog;
import pzy.pApplication.uiManager.PUI;
import pzy.pApplication.uiManager.UIManager;
import pzy.pApplication.util.PappScene;

import galleLia.gdddp.main.MainActivity;

import sc.UI.GameBuyGift;
import sc.UI.GameBuyHeart;
import sc.UI.GameBuyUpHeart;
import sc.UI.GameBuyVip;
import sc.UI.GameBuy_Adstep;
import sc.UI.GameBuy_Cai;
import sc.UI.GameBuy_Mo;
import sc.UI.UserSetting;

/**
 * 选关场景<br>
 */
public class Scene_ChooseLevel extends PappScene implements DialogInter,DialogBuyinter,DialogBuyVipInter
{
	
	//变量
	AnimeLayer[] layers	= new AnimeLayer[5];
	/**
	 * Activation panel bound to this scene. It is shown when a level of number 6 or higher is
	 * started before activation, and it is added late in the constructor so that, at equal
	 * z-order, it draws above the map and menu.
	 */
	PCtrl_Activation ctrl_activation            = new PCtrl_Activation(this) ;
	//第一界面变量
	 ArrayList<Bt_level> bt_levels               = new ArrayList<Bt_level>();	
	/**
	 * Digit labels drawn from passNum through numMap. label_count shows current stamina; label_max
	 * shows the capacity, "5" at first and "8" once the capacity upgrade is owned.
	 */
	AtlasLabel label_max,label_count;
	Button btn_heart,btn_up,btn_gift,btn_vip;
	 /**
	  * The purchase dialogs get this scene as their callback target. The scene opens them through
	  * static setShow calls on their classes, not through these fields.
	  */
	 GameBuyHeart gameBuyHeart=new GameBuyHeart(this);//购体力对话框
	 GameBuyUpHeart gameBuyUpHeat=new GameBuyUpHeart(this);//购体力扩大对话框
	   GameBuy_Cai gameCai=new GameBuy_Cai(this);//彩石对话框	
	 GameBuy_Mo gameMo=new GameBuy_Mo(this);//魔法石对话框	
	  GameBuy_Adstep gameAd=new GameBuy_Adstep(this);//Ad对话框	
	   GameBuyGift gameGift=new GameBuyGift(this);//购买礼包对话框
	   GameBuyVip gameVip=new GameBuyVip(this);//购买VIP对话框
	 /**
	  * Maps the characters '0' to '9' to cells of passNum. CreateNumber fills it before any
	  * AtlasLabel is made.
	  */
	 CharMap numMap;
	 Texture2D passNum;
	 //地图材质
	 Sprite player; //玩家精灵
	 Sprite playerBox;//玩家外框
	 ArrayList<Sprite> points = new ArrayList<Sprite>(); //连线精灵
	 /**
	  * Written by the animation thread and read by update on the GL thread, so it is volatile.
	  * While it is true, the scroll offset tracks the player each frame.
	  */
	 private volatile boolean isMovingPlayer = false; //玩家是否移动
	 private int updateCount = 0;
	 //
	 final Menu_StartLevel menu = new Menu_StartLevel(this);//开始游戏菜单
	 //屏幕滑动控制
	 private ScrollableLayer[] bg_Layers = new ScrollableLayer[1]; //多层滚动图层
	 /**
	  * Parent of the scroll layer. It is added to the scene in createBg_Layer before any other
	  * child, so it draws beneath everything else.
	  */
	 private Layer total_layer = Layer.make();//最顶层
	 Sprite giftS = Sprite.make(Texture2D.make("pzy/ddb/controller/PCtrl_Activation/gift.png").autoRelease());
	 Sprite vip = Sprite.make(Texture2D.make("pzy/ddb/controller/PCtrl_Activation/vipbutton.png").autoRelease());
	 //体力系统
	
	 BitmapFont font_time = BitmapFont.loadFont("dyk/font/DFBuDingW12-GB..fnt", false, 1, AdaptManager.getInstance().getDensity());
	 BitmapFont font_count = BitmapFont.loadFont("dyk/font/def_font.fnt", false, 1, AdaptManager.getInstance().getDensity());
	 /**
	  * The starting text is only a placeholder; createPhysicalStrength replaces it at once through
	  * setRemainingTime.
	  */
	 BitmapFontLabel label_time = BitmapFontLabel.make(font_time, "02:22");

	
	 
	 
	 Sprite map1 = Sprite.make(Texture2D.make("dyk/ui/chooselevel/map1/map1.png").autoRelease());
	 /**
	  * Ratio of the 800-unit design height to the map image height, applied to level buttons and
	  * stamina labels. For example, a 1600-pixel map gives 0.5.
	  */
	 float scale=800f/map1.getHeight();
	 int clickCOunt = 0;
	 PUI pui;
	 /**
	  * True while the start menu is open. The back key reads it to close the menu instead of
	  * leaving the scene.
	  */
	 public boolean isMenu;
	 
	 
	 		
	//构造函数
	public Scene_ChooseLevel(PUI pui)
	{
		this.pui = pui;
		// Must run before createPhysicalStrength, which builds AtlasLabels from numMap and
		// passNum.
		CreateNumber();//
		UserSetting.setOnbutton=1;
		// The engine finds update(float) by its signature string, so renaming or changing that
		// method breaks the per-frame call.
		this.schedule(new TargetSelector(this, "update(float)", new Object[] {0.0f}));
		isMenu = false;
		// createBg_Layer sizes the scroll layer from windowSize, so it is read first.
		windowSize = Director.getInstance().getWindowSize();
		
		//建立背景滚动
		int aim = LevelSystem.getInstance().playerScore_Library.getLatestBianHao();
		if(LevelSystem.getInstance().isPlayAnimeClear()) {
			currentLayer_index = aim/10 - 1;
		}
		else{
			currentLayer_index  = aim/10;
		}
		// The value ends at 0 whatever was computed above. As a result, createBg_Layer puts the
		// scroll layer at x 0, and pollIsPlayAnime follows the player only for i == 0.
		currentLayer_index=0;
		// Must come before createLayers, which adds map layers, dots, buttons and the player to
		// bg_Layers[0].
		createBg_Layer();	
		
		//建立动画场景
		createLayers();	
		//建立体力系统
		createPhysicalStrength();
		//购买对话框
		creatGiftBat();
		//初始化开始游戏菜单
		menu.setPosition(0, 0);
		// Children added later draw above those added earlier at the same z-order. The menu and
		// item dialogs therefore sit over the HUD.
		this.addChild(menu);
		this.addChild(gameAd);
		this.addChild(gameCai);
		this.addChild(gameMo);
		
		menu.addListner_onBtn_exit(new IL_Menu_onBtn_exit() {
			
			@Override
			public void onBtn_exit() {
				// Runs on its own thread so that the 300 ms pause, which lets the start button's
				// shrink show before the menu hides, does not block the GL thread.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						menu.btn_start.runAction(ScaleTo.make(0.1f, 1.0f, 0.9f));
						PThread.sleep(300);
						unShowStartMenu();
					}
				}).start();
			}
		});
		
		menu.addListner_onBtn_start(new IL_Menu_onBtn_start() {
			
			@Override
			public void onBtn_start(int num) {
				
				// The menu reports the number it was given by setLevelNumber(index + 1), so num 6
				// is level index 5. Unactivated players reach the activation panel from there on,
				// with scrolling turned off.
				if (num >= 6 && ! ActivationManager.getInstance().isActivited()) {
					unShowStartMenu();	
					bg_Layers[0].setEnabled(false);
					ctrl_activation.setShow(true);
				}
				else if (ActivationManager.getInstance().getPhysicalStrength() > 0 ) 
					{
						// Stores num - 1 as the zero-based index before leaving this UI.
						LevelSystem.getInstance().setCurrentLevelIndex(num-1);
						unShowStartMenu();
					changeScene(num);
				}
				else {
					// With no stamina the menu stays open, and the buy-stamina dialog opens over
					// it.
					GameBuyHeart.setShow(true);
				}
			}
		
		});
		// Every map layer forwards a tap to showStartMenu. The level buttons all publish through
		// layers[0] only.
		for(int i=0;i<5;i++)
			layers[i].addListner_onTryToStartLevel(new IL_Map_onTryToStartLevel()
				{
					
					@Override
					public void onTryToStartLevel(int index)
					{
						// 显示游戏开始菜单
						showStartMenu(index);
					}
				});
		
		//初始化播放动画
		final boolean isPlay = LevelSystem.getInstance().isPlayNewLevelAnime();
		final int temp_index = LevelSystem.getInstance().getCurrentLevelIndex();
		// The animation thread raises isMovingPlayer, starts the 2-second move and sleeps 2500 ms
		// so the move finishes. It then clears the flag and, on the GL thread, opens the menu for
		// the new level and marks the animation as done.
		if(isPlay) {
			new Thread(new Runnable() {				
				@Override
				public void run() {
					isMovingPlayer = true;
					onPlayAnimeNewLevel(temp_index);
					PThread.sleep(2500);
					isMovingPlayer = false;
					Director.getInstance().runOnGLThread(new Runnable() {
						@Override
						public void run() {
							showStartMenu(temp_index);
							LevelSystem.getInstance().newLevelAnimeDone();
						}
					});
					Log.e("isscene", isPlay+"msg");
				}
			}).start();
		}
		else if (LevelSystem.getInstance().isPlayAnimeClear()) {
			new Thread(new Runnable() {			
				@Override
				public void run() {
					
				}
			}).start();
		}
		else{
			if (!isPlay) {
				// Offsets the map so the player sits mid-screen on a 480-wide view: offset =
				// player x - 240. For example, x 700 gives 460.
				bg_Layers[0].setOffsetX(player.getPositionX() - 480/2);
			}
		}
		
		// These dialogs and the effect are added last so they draw above the map, the HUD and the
		// start menu.
		this.addChild(ctrl_activation);
		this.addChild(gameBuyHeart);
		this.addChild(gameBuyUpHeat);
		this.addChild(gameVip);
		this.addChild(gameGift);
		this.addChild(effect_stuff);
		MainActivity.start360Banners();
		MainActivity.removeBanners();
	}
	
	//建立动画场景
	private void createLayers() {
		//判断动画
		boolean isWarZoneOpen  = LevelSystem.getInstance().userData.isWarZonesOpen.get(0);
		boolean isPlayedStartAnime = LevelSystem.getInstance().userData.isPlayedStartAnime.get(0);
		boolean isPlayedClearAnime = LevelSystem.getInstance().userData.isPlayedClearAnime.get(0);
		int latest_level_index = LevelSystem.getInstance().playerScore_Library.getLatestBianHao();
		
		boolean isPlayAnime = false;
		// True only when zone 0 is open, neither of its animations has played and the latest level
		// index is 0. Both branches below build the same AnimeLayer_Map_1(true).
		if (isWarZoneOpen && !isPlayedStartAnime &&
			!isPlayedClearAnime && latest_level_index == 0) 
		{
			isPlayAnime = true;
		}
		else {
			isPlayAnime = false;
		}
		
		if(isPlayAnime){
			layers[0] = (AnimeLayer) new AnimeLayer_Map_1(true).autoRelease(true);
		}
		else{
			layers[0] = (AnimeLayer) new AnimeLayer_Map_1(true).autoRelease(true);
		}
		
		layers[1] = (AnimeLayer) new AnimeLayer_Map_2(true).autoRelease(true);
		layers[2] = (AnimeLayer) new AnimeLayer_Map_3(true).autoRelease(true);
		layers[3] = (AnimeLayer) new AnimeLayer_Map_4(true).autoRelease(true);
		layers[4]=(AnimeLayer)new AnimeLayer_Map_5(true).autoRelease(true);
   
		
		layers[0].setPosition(0, 0);
		bg_Layers[0].addScrollableChild(layers[0]);
		//依次横向排列地图层
		for (int i = 1; i < 5; i++) {
			// Places the maps left to right at x = i × the width of layer i. For example, a
			// 480-wide map gives 0, 480, 960, 1440 and 1920.
			layers[i].setPosition(layers[i].getWidth()*i, 0);
			bg_Layers[0].addScrollableChild(layers[i]);
		}
	    //创建连线
		this.createLines(1);
		//创建按钮
		for (int i = 0; i <= 59; i++) {
			final int index = i;
			Bt_level bt_level = new Bt_level(Bt_level.Bt_LevelType.Purple,scale,i+1);
			bt_level.sizeToFit();
			
			WYPoint temp_Point = MapMessage_Library.getInstance().getPosition(index);
			
			// The library gives a centre point, which is shifted by half the button size. For
			// example, an 80×90 button centred at (300, 400) is placed at (260, 355).
			MapMessage_Library.OffsetPositions(temp_Point, -bt_level.getWidth()/2, -bt_level.getHeight()/2);
			bt_level.setPosition(temp_Point);
			
			Bt_level.Bt_LevelType temp_Type = Level_Library.getInstance().getLevel(index).bt_LevelType;		
			boolean isOpen = LevelSystem.getInstance().playerScore_Library.getPlayerScore(index).isOpen;
			int count = LevelSystem.getInstance().playerScore_Library.getPlayerScore(index).star;
			// A locked level shows the Locked type and no stars. An open level shows its library
			// type and the player's star count.
			if(!isOpen) {
				bt_level.setType(Bt_level.Bt_LevelType.Locked);
			}
			else{
				bt_level.setType(temp_Type);
				bt_level.setStarShowCount(count);
			}
			
			bt_level.addListner_onButtonDown(new IL_Bt_level_onButtonDown() {
				@Override
				public void onButtonDown() {
					layers[0].publishEvent_onTryToStartLevel(index);
				}
			});	
			
			bg_Layers[0].addScrollableChild(bt_level,1);
			bt_levels.add(bt_level);
		}
		//创建玩家
			createPlayer(true);
		
		
		((AnimeLayer_Map_1)layers[0]).addListner_onClickClondTenTimes(new IL_Map1_onClickClondTenTimes()
			{
				
				@Override
				public void onClickClondTenTimes()
				{
					effect_stuff.setShow(true);
				}
			});
		
	}	
	//创建连线
	protected void createLines(int MAP_NUMBER) {
		// Joins position i to i + 1 for i from 0 to 58. That gives 59 segments of 5 dots each, 295
		// sprites in all.
		for (int i = 0; i < 59; i++) {
			WYPoint temp_Point1 = MapMessage_Library.getInstance().getPosition(i);
			WYPoint temp_Point2 = MapMessage_Library.getInstance().getPosition(i+1);
			createeLine(temp_Point1, temp_Point2);
		}
	}
	//精灵连线
	private void createeLine(WYPoint start,WYPoint end) {
		// Each step is one fifth of the segment. Dots sit at 0/5 to 4/5 of the way, so the end
		// point is left for the next segment's first dot.
		float x = (end.x - start.x)/5;
		float y = (end.y - start.y)/5;
		for (int i = 0; i < 5; i++) {
			Sprite point = Sprite.make(Texture2D.make("dyk/ui/chooselevel/map/point.png").autoRelease());
			// Every dot is shifted by (-30, -20). For example, start (0, 0) and end (100, 50) give
			// dots at (-30, -20), (-10, -10), (10, 0), (30, 10) and (50, 20).
			point.setPosition(start.x + i*x-30, start.y + i*y-20);
			point.scale(0.6f);
			bg_Layers[0].addScrollableChild(point);
			points.add(point);
		}
	}

	//创建玩家
	protected void createPlayer(boolean b) {
		player 		=   Sprite.make(Texture2D.make("dyk/ui/chooselevel/map/player.png").autoRelease());
		playerBox 	=   Sprite.make(Texture2D.make("dyk/ui/chooselevel/map/playerBox.png").autoRelease());
		
		playerBox.setPosition(player.getWidth()/2, player.getHeight()/2);
		// Sets the index field to the latest level. The marker is placed on that button, and the
		// button's circle animation starts.
		index = LevelSystem.getInstance().playerScore_Library.getLatestBianHao();
		player.setPosition(bt_levels.get(index).getButtonPosition().x, bt_levels.get(index).getButtonPosition().y);
		bt_levels.get(index).playCircle();
		player.setVisible(b);
		
		bg_Layers[0].addScrollableChild(player,2);
	}
	// 移动至关卡后，调用该方法播放动画 
	public void onPlayAnimeNewLevel(final int index) {
		// Called from the animation thread, so the node changes are posted to the GL thread. Index
		// 0 has no earlier level, so the marker moves from 0 to 0. Any other index moves from
		// index - 1 to index; for example, 7 moves from button 6 to button 7.
		Director.getInstance().runOnGLThread(new Runnable() {			
			@Override
			public void run() {
				System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"+index);
				if(index == 0) {
					bt_levels.get(LevelSystem.getInstance().playerScore_Library.getLatestBianHao()).stopCircle();
					movePlayerTo(index,index);
				}
				else {
					movePlayerTo(index - 1,index);
				}
				System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"+index);
			}
		});
	}

	//移动玩家/index1为移动之前的
	public void movePlayerTo(int index1, int index2) {
		WYPoint point1 = bt_levels.get(index1).getButtonPosition();
		WYPoint point2 = bt_levels.get(index2).getButtonPosition();

		// Stops the circle on the latest level first, because the marker may have been standing
		// there.
		bt_levels.get(LevelSystem.getInstance().playerScore_Library.getLatestBianHao()).stopCircle();
		
		MoveTo action_move = MoveTo.make(2.0f, point1.x, point1.y, point2.x, point2.y).autoRelease();
		// CallFunc reaches stopAnime(int) and playAnime(int) by their signature strings, so those
		// methods must keep these names and stay public.
		FiniteTimeAction action_stop =CallFunc.make(new TargetSelector(this, "stopAnime(int)", 
				new Object[] { index1 })).autoRelease();
		FiniteTimeAction action_play = CallFunc.make(new TargetSelector(this, "playAnime(int)", 
				new Object[] {index2})).autoRelease();
		
		// The order is: stop the old circle, run the 2-second move, then start the circle at the
		// destination.
		Sequence seq = Sequence.make(action_stop,action_move,action_play).autoRelease();
		player.runAction(seq);
	}
	//停止当前按钮动画
	public void stopAnime(int index) {
		bt_levels.get(index).stopCircle();
	}
	//开始某个动画
	public void playAnime(int index) {
		bt_levels.get(index).playCircle();
	}
	
	//逻辑更新 
	public void update(float delta) {
		
		// Keeps the map scrolled onto the player while the animation thread has isMovingPlayer
		// set.
		pollIsPlayAnime();
		int index = LevelSystem.getInstance().playerScore_Library.getLatestBianHao();
		for (int i = 0; i < 6; i++) {
		}
		for (int i = 0; i < 6; i++) {
		}
		setLayersBt_levels();
	}
	
	private void DBUG() {
		if(updateCount % 100 == 0){
			for (int i = 0; i < 6; i++) {
				System.out.println("" + i + layers[i].isEnabled());
				System.out.println("" + i+i +bg_Layers[i].isEnabled());
			}
			System.out.println("\ufffd\u0732\ufffd" + total_layer.isEnabled());
		}
		updateCount++;
		
	}
/********************************************* 地图滑动 **********************************************************/	
	/**当前地图层索引*/
	int currentLayer_index;

	
	/**
	 * Returns the index just before the first closed zone. For example, with zones 0 and 1 open
	 * and zone 2 closed it returns 1. With all six open it returns 5, and with zone 0 closed it
	 * returns -1.
	 */
	private int currentWarIndex() {
		for(int i=0;i<6;i++){
							
			if (!(LevelSystem.getInstance().userData.isWarZonesOpen.get(i))) {
					return i-1;
			}
		}
		return 5;
	}
	
	/**玩家移动时地图跟随玩家滚动*/
	private void pollIsPlayAnime(){
		for (int i = 0; i < 6; i++) {
				boolean isWarZoneOpen  = LevelSystem.getInstance().userData.isWarZonesOpen.get(i);
				boolean isPlayedStartAnime = LevelSystem.getInstance().userData.isPlayedStartAnime.get(i);
				boolean isPlayedClearAnime = LevelSystem.getInstance().userData.isPlayedClearAnime.get(i);
				int latest_level_index = LevelSystem.getInstance().playerScore_Library.getLatestBianHao();
				if(isMovingPlayer) {
					if (currentLayer_index == i) {
						// Applied every frame while the player moves, with the same player x - 240
						// centring used in the constructor.
						bg_Layers[0].setOffsetX(player.getPositionX() - 480/2);
					}
				}
			}
	}
	
	//建立背景图层，实现滚动
	private void createBg_Layer() {
		for (int i = 0; i < 1; i++) {
			bg_Layers[0] = ScrollableLayer.make();
			bg_Layers[0].autoRelease(true);
			
			bg_Layers[0].setContentSize(windowSize.width, windowSize.height);
			bg_Layers[0].setRelativeAnchorPoint(false);
			// x = i × 480 - currentLayer_index × 480. With i and the index both 0, the layer sits
			// at x 0.
			bg_Layers[0].setPosition(i*480 - currentLayer_index*480, 0);
			bg_Layers[0].setVertical(true);
			bg_Layers[0].setHorizontal(true);
			
			total_layer.addChild(bg_Layers[i]);
		}
		total_layer.setPosition(0, 0);
		
		this.addChild(total_layer);
	}
	

/****************************************** 初始化数字 ****************************************************************************/	
	 void CreateNumber(){
		 
		    numMap = CharMap.make();
		    numMap.autoRelease();
		  
		    // Codes 48 to 57 are the ASCII digits '0' to '9'. Digit n maps to a cell 25 dp wide
		    // and 37 dp high at x = 25n dp, so '7' is read from x 175 dp.
		    numMap.mapChar(WYRect.make(0, 0, ResolutionIndependent.resolveDp(25), ResolutionIndependent.resolveDp(37)),48);
		    numMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(25), 0, 
		    		ResolutionIndependent.resolveDp(25), ResolutionIndependent.resolveDp(37)),49);
		   numMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(50), 0, ResolutionIndependent.resolveDp(25), ResolutionIndependent.resolveDp(37)), 50);
		   numMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(75), 0, ResolutionIndependent.resolveDp(25), ResolutionIndependent.resolveDp(37)),51);
		   numMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(100), 0, ResolutionIndependent.resolveDp(25), ResolutionIndependent.resolveDp(37)),52);
		   numMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(125), 0, ResolutionIndependent.resolveDp(25), ResolutionIndependent.resolveDp(37)), 53);
		   numMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(150), 0, ResolutionIndependent.resolveDp(25), ResolutionIndependent.resolveDp(37)),54);
		   numMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(175), 0, ResolutionIndependent.resolveDp(25), ResolutionIndependent.resolveDp(37)), 55);
		   numMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(200), 0, ResolutionIndependent.resolveDp(25), ResolutionIndependent.resolveDp(37)),  56);
		   numMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(225), 0, ResolutionIndependent.resolveDp(25), ResolutionIndependent.resolveDp(37)), 57);
		   passNum = Texture2D.make("dyk/ui/chooselevel/startLevelMenu/pass_Numer.png");
	 } 

	/******************************************** 体力系统 ***********************************************************************/
		
	float btnhearty=0f;
	void creatGiftBat(){
		
		 // Button finds onShowGift by its name, which also holds for onShowVip, onupStrenght and
		 // onPhysicalStrength, so those methods must stay public and keep their names.
		 btn_gift = Button.make(giftS, giftS , null, null, this, "onShowGift");
		  btn_gift.setClickScale(0.8f);
		 btn_gift.setPosition(430,665);
		 
		 btn_vip = Button.make(vip, vip , null, null, this, "onShowVip");
		 btn_vip.setClickScale(0.8f);
		 btn_vip.setPosition(200,800 - btn_vip.getHeight()/2);
		 
		 this.addChild(btn_vip);
		 this.addChild(btn_gift);
		 // If PropManager.isTrue() holds, the gift button is hidden and the VIP button moves to y
		 // 750. Otherwise the gift dialog opens by itself when the next level number is a multiple
		 // of 5 (index 9, or level 10), or once while PWiEngineActivity.isFirst is false. The
		 // dialog then sets that flag.
		 if (PropManager.getInstance().isTrue()) {
			 btn_gift.setVisible(false);
			 btn_vip.setPosition(200,750);
		}
		 else if ((LevelSystem.getInstance().getCurrentLevelIndex()+1)%5==0||!PWiEngineActivity.isFirst) {
				PWiEngineActivity.isFirst=true;
				  onShowGift();
		}
		 if (PropManager.getInstance().isVip()) {
			 btn_vip.setVisible(false);
		}
		
	}
	 
	private void createPhysicalStrength() {
		//精灵
		Sprite sp = Sprite.make(Texture2D.make("dyk/ui/chooselevel/map/headheart.png").autoRelease());
		Sprite sp_selected  = Sprite.make(Texture2D.make("dyk/ui/chooselevel/map/headheart1.png").autoRelease());
		Sprite up = Sprite.make(Texture2D.make("dyk/ui/chooselevel/map/up.png").autoRelease());
		Sprite up_selected = Sprite.make(Texture2D.make("dyk/ui/chooselevel/map/up_Select.png").autoRelease());
		Sprite back = Sprite.make(Texture2D.make("pzy/ddb/controller/PCtrl_Activation/head.png").autoRelease());
		 label_max = AtlasLabel.make("5", passNum, numMap);
		 label_count = AtlasLabel.make("5", passNum, numMap);
		 
		 // The HUD is anchored to the top-left of the 800-unit design height.
		 back.setPosition(back.getWidth()/2, 800 - back.getHeight()/2);
		 btn_up = Button.make(up, up_selected, null, null, this, "onupStrenght");
		btn_heart = Button.make(sp, sp_selected, null, null, this, "onPhysicalStrength");
		 //标签
		 label_count.setPosition(80, btn_heart.getHeight()/2 - 2);
		 label_count.setScale(0.4f*scale);
		 
		 label_time.setPosition(70, btn_heart.getHeight()/2 - 2);
		
		 AdaptManager.Resolution resolution = AdaptManager.getInstance().resolution;
		 if (resolution == AdaptManager.Resolution.R_1080P
				|| resolution == AdaptManager.Resolution.R_480_800
				|| resolution == AdaptManager.Resolution.R_320_480) 
			{
				
			}
		 label_max.setPosition(120, btn_heart.getHeight()/2 - 2);
		 label_max.setScale(0.4f*scale);
		 btn_heart.setPosition(30, 800 - back.getHeight()/2 + 2);
		 // Saved so that buyOk can put the heart button back after an upgrade.
		 btnhearty= 800 - back.getHeight()/2 + 2;
		 // The labels are children of btn_heart, so their positions are relative to the button.
		 btn_heart.addChild(label_count);
		 btn_heart.addChild(label_max);
		 btn_heart.addChild(label_time);
		 btn_up.setPosition(back.getWidth() - 80, 800 - back.getHeight()/2 + 3);
		 btn_up.setAnchor(0f, 0.5f);
		 
		 // Sets the labels from the current state once. The listeners below keep them current
		 // until removeAllListaner runs in changeScene or onBackButton.
		 setPhysicaIsFull(ActivationManager.getInstance().isPhysicalStrengthMax());
		 setPhysicalStrength(ActivationManager.getInstance().getPhysicalStrength());
		 setRemainingTime((int)(ActivationManager.getInstance().getRestrationRemainingTime()/1000));
		 //监听事件	 
		 ActivationManager.getInstance().addListner_onPhysicalStrengthChanged(new IL_ActivationMager_onPhysicalStrengthChanged() {	
		 @Override
		 public void onPhysicalStrengthChanged(int newValue){
				setPhysicalStrength(newValue);
				setPhysicaIsFull(ActivationManager.getInstance().isPhysicalStrengthMax());
			  }
		 });
		 ActivationManager.getInstance().addListner_onRestorationRemainTimeChanged(new IL_ActivationManager_onRestorationRemainTimeChanged() {					
		@Override
		public void onRestorationRemainTimeChanged(long remainTimeMS){
			// Milliseconds are cut down to whole seconds. For example, 125400 ms gives 125 s,
			// shown as "02:05".
			setRemainingTime((int)(remainTimeMS/1000));
		  }
		 });

		// Once the capacity upgrade is owned, the upgrade button is hidden and the maximum shows
		// 8.
		if (ActivationManager.getInstance().getUp()) {
			btn_heart.setPosition(30,btnhearty);
			btn_up.setVisible(false);
			Log.e("log","logMax");
			label_max.setText("8");
		}
		 
		 this.addChild(back);
		 this.addChild(btn_heart);	
		 this.addChild(btn_up);
	}	
	
	private void setPhysicaIsFull(boolean isFull){
		if (isFull) {
			label_time.setVisible(false);
		}
		else {
			label_time.setVisible(true);
		}
	}

	public void onPhysicalStrength() {
		if (ActivationManager.getInstance().getUp()) {
			// With the upgrade, the buy dialog opens only below PHYSICAL_STRENGTH_MAX; without it,
			// only below 5. Scrolling stays off until one of the dialog callbacks below turns it
			// back on.
			if (ActivationManager.getInstance().getPhysicalStrength()<ActivationManager.PHYSICAL_STRENGTH_MAX) {
				GameBuyHeart.setShow(true);
				bg_Layers[0].setEnabled(false);
		}
		}else if (ActivationManager.getInstance().getPhysicalStrength()<5) {
			GameBuyHeart.setShow(true);
			bg_Layers[0].setEnabled(false);
		}
		
	}
	public void onupStrenght() {
		if (!ActivationManager.getInstance().getUp()) {
			GameBuyUpHeart.setShow(true);
			bg_Layers[0].setEnabled(false);
		}
	}
	public void onShowVip(){
		GameBuyVip.setShow(true);
	}
	public void onShowGift() {
		GameBuyGift.setShow(true);
	}
	
	private void setPhysicalStrength(int count) {
		// A value outside 0 to PHYSICAL_STRENGTH_MAX, such as -1, shows "0".
		if(count >= 0 && count <= ActivationManager.PHYSICAL_STRENGTH_MAX) {
			label_count.setText(""+count);
		}
		else {
			label_count.setText("0");
		}
	}
	
	private void setRemainingTime(int time) {
		// For example, 125 gives 2 and 5, shown as "02:05". Minutes above 99 are not capped, so
		// 6000 s shows "100:00".
		int minute = time/60;
		int second = time%60;
		label_time.setText(timeIntToString(minute)+":"+timeIntToString(second));
	}
	
	private String timeIntToString(int time) {		
		if(time >= 10) {
			return ""+time;
		}
		else if(time >= 0 && time <= 9) {
			return "0"+time;
		}
		else {
			return "00";
		}
	}

	
	private void showStartMenu(int index) {
		isMenu = true;
		// The level is stored before the getCurrentAimScore and getCurrentHighScore calls, which
		// take no index argument.
		LevelSystem.getInstance().setCurrentLevelIndex(index);
		int count = LevelSystem.getInstance().playerScore_Library.getPlayerScore(index).star;
		int aimScore = LevelSystem.getInstance().getCurrentAimScore();
		int highScore = LevelSystem.getInstance().getCurrentHighScore();
		menu.setLevelNumber(index + 1);
		menu.setStarsShow(count);
		menu.setAimScore(aimScore);
		menu.setHighScore(highScore);
		menu.setVisible(true);
		menu.runMenuIn();
		// Turns scrolling off so that drags do not move the map under the open menu.
		// unShowStartMenu turns it back on.
		bg_Layers[0].setEnabled(false);
	}
	

	WYSize windowSize;
	//隐藏开始菜单
	private void unShowStartMenu() {
		isMenu = false;
		bg_Layers[0].setEnabled(true);
		menu.setVisible(false);

		
		
	}

	private void changeScene(int number) {
		// After switching UI, the scene releases its nodes, stops the marker's circle, clears the
		// map children, and removes the ActivationManager listeners that point at this scene's
		// labels.
		UIManager.getLastInstance().gotoUI("PUI_GAME_START", null);
			autoRelease(true);
			bt_levels.get(LevelSystem.getInstance().playerScore_Library.getLatestBianHao()).stopCircle();		
			bg_Layers[0].removeAllChildren(true);
			ActivationManager.getInstance().removeAllListaner();
			MainActivity.getloadinggames();
	}
	
	private void setLayersBt_levels()
	{
		
	}
	
	public void setLayerEnable(boolean b) {
	}

	public void playNewLevelAnime(int index) {
		onPlayAnimeNewLevel(index);		
	}

	@Override
	protected boolean onBackButton() {
		// Listeners are removed here too, because the ActivationManager listeners registered in
		// createPhysicalStrength would otherwise keep calling into this scene.
		UIManager.getLastInstance().gotoUI("PUI_MAIN",null);
		ActivationManager.getInstance().removeAllListaner();
		return true;
	}
	@Override
	public boolean wyKeyDown (KeyEvent event) {
		boolean handled = false;
		switch (event.getKeyCode()) {
		case  KeyEvent.KEYCODE_BACK:
			// While the menu is open, back only closes it. Otherwise the key goes to the base
			// class.
			if (isMenu) {
				unShowStartMenu();
				handled = true;
			}
			else
				handled = super.wyKeyDown(event);
			break;

		default:
			handled = super.wyKeyDown(event);
			break;
		}
		return handled;
	}
	
	/**
	 * Built at declaration, so it is set before the constructor body adds it as a child and the
	 * cloud listener shows it.
	 */
	PEffect_Dialog effect_stuff = new PEffect_Dialog(Sprite.make(Texture2D.make("dyk/ui/chooselevel/startLevelMenu/player.png").autoRelease()));

	/**
	 * Holds the latest level index that createPlayer set when it placed the marker.
	 */
	int index;
	public static void loadResorce() {
	// A static method that loads these map and menu textures on a thread from Director.runThread.
	// It can be called before the scene is built.
	Director.getInstance().runThread(new Runnable() {
			
			@Override
			public void run() {
				((Texture2D) Texture2D.make("dyk/ui/chooselevel/map/btn_level_locked.png").autoRelease()).loadTexture();	
				((Texture2D) Texture2D.make("dyk/ui/chooselevel/map/btn_mapHeart.png").autoRelease()).loadTexture();
				((Texture2D) Texture2D.make("dyk/ui/chooselevel/map/btn_mapHeartSelected.png").autoRelease()).loadTexture();
				((Texture2D) Texture2D.make("dyk/ui/chooselevel/map/btn_yellowegg.png").autoRelease()).loadTexture();
				((Texture2D) Texture2D.make("dyk/ui/chooselevel/map/circle.png").autoRelease()).loadTexture();
				((Texture2D) Texture2D.make("dyk/ui/chooselevel/map/mapBox.png").autoRelease()).loadTexture();
				((Texture2D) Texture2D.make("dyk/ui/chooselevel/map/head.png").autoRelease()).loadTexture();
				((Texture2D) Texture2D.make("dyk/ui/chooselevel/map/heart_bar.png").autoRelease()).loadTexture();
				((Texture2D) Texture2D.make("dyk/ui/chooselevel/map/point.png").autoRelease()).loadTexture();
				((Texture2D) Texture2D.make("dyk/ui/chooselevel/map/star.png").autoRelease()).loadTexture();
				((Texture2D) Texture2D.make("dyk/ui/chooselevel/map1/map1.png").autoRelease()).loadTexture();	
				((Texture2D) Texture2D.make("dyk/ui/chooselevel/map1/btn_yellowegg.png").autoRelease()).loadTexture();	
				((Texture2D) Texture2D.make("dyk/ui/chooselevel/map1/cloud.png").autoRelease()).loadTexture();	
				((Texture2D) Texture2D.make("dyk/ui/chooselevel/map1/mapName1.png").autoRelease()).loadTexture();	
				((Texture2D) Texture2D.make("dyk/ui/chooselevel/map1/sun1.png").autoRelease()).loadTexture();	
				((Texture2D) Texture2D.make("dyk/ui/chooselevel/startLevelMenu/back.png").autoRelease()).loadTexture();
				((Texture2D) Texture2D.make("dyk/ui/chooselevel/startLevelMenu/btn_exit.png").autoRelease()).loadTexture();	
				((Texture2D) Texture2D.make("dyk/ui/chooselevel/startLevelMenu/btn_start.png").autoRelease()).loadTexture();	
				((Texture2D) Texture2D.make("dyk/ui/chooselevel/startLevelMenu/player.png").autoRelease()).loadTexture();	
				((Texture2D) Texture2D.make("dyk/ui/chooselevel/startLevelMenu/prop_box.png").autoRelease()).loadTexture();	
				((Texture2D) Texture2D.make("dyk/ui/chooselevel/startLevelMenu/star.png").autoRelease()).loadTexture();	
				((Texture2D) Texture2D.make("dyk/ui/chooselevel/startLevelMenu/stargray.png").autoRelease()).loadTexture();
				((Texture2D) Texture2D.make("dyk/ui/chooselevel/startLevelMenu/starsilk.png").autoRelease()).loadTexture();	
				((Texture2D) Texture2D.make("dyk/ui/chooselevel/startLevelMenu/startLevelMenu.png").autoRelease()).loadTexture();
				}
		});
	}

	@Override
	public Node autoRelease(boolean includeChildren)
	{
		// Marks the scroll layer, all five map layers and total_layer for release with their
		// children before the base call. It needs both arrays filled, so it must run only after
		// the constructor has finished.
		for (int i = 0; i < bg_Layers.length; i++) {
			bg_Layers[i].autoRelease(true);
		}
		for (int i = 0; i < layers.length; i++) {
			layers[i].autoRelease(true);
		}
		total_layer.autoRelease(true);
		return super.autoRelease(includeChildren);
	}

	@Override
	public void unshow() {
		unShowStartMenu();
		
	}

	@Override
	public void show(int num) {
		// Called when an item purchase is requested from the menu: 3 opens the colour-stone
		// dialog, 2 the magic-stone dialog and 1 the ad dialog. Any other num closes the menu and
		// leaves scrolling off.
		unShowStartMenu();
		bg_Layers[0].setEnabled(false);
		if (num==3) {
			GameBuy_Cai.setShow(true);
		}
		else if (num==2) {
			GameBuy_Mo.setShow(true);
		}
		else if (num==1) {
			GameBuy_Adstep.setShow(true);
		}
		
	}

	@Override
	public void onBuyok() {
		bg_Layers[0].setEnabled(true);
		// After an item purchase succeeds, the start menu reopens for the stored level. That turns
		// scrolling off again.
		showStartMenu( LevelSystem.getInstance().getCurrentLevelIndex());
	}

	@Override
	public void onBuyFail() {
		bg_Layers[0].setEnabled(true);
	}

	@Override
	public void buyOk() {
		bg_Layers[0].setEnabled(true);
		// After a purchase, the scene rereads the owned gift, VIP and upgrade states. The VIP
		// button moves to (400, 730 - gift height), and an owned upgrade refreshes the whole
		// stamina bar with a maximum of 8.
		if (PropManager.getInstance().isTrue()) {
			 btn_gift.setVisible(false);
			 btn_vip.setPosition(400,730-giftS.getHeight());
		}
		if (PropManager.getInstance().isVip()) {
			 btn_vip.setVisible(false);
		}
		if (ActivationManager.getInstance().getUp()) {
			btn_heart.setPosition(30,btnhearty);
			btn_up.setVisible(false);
			setPhysicaIsFull(ActivationManager.getInstance().isPhysicalStrengthMax());
			 setPhysicalStrength(ActivationManager.getInstance().getPhysicalStrength());
			 label_max.setText("8");
			 setRemainingTime((int)(ActivationManager.getInstance().getRestrationRemainingTime()/1000));
		}
	}

	@Override
	public void buyFaile() {
		bg_Layers[0].setEnabled(true);
	}
}
