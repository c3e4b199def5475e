/*
 * Runs one level of the match game as a scene. It builds a header and a footer bar around a
 * DDBCore board, and it turns the core's events into sounds, animations, hint sprites, messages
 * and prop masks. Play ends in a win, fail or buy-in overlay. The constructor builds everything
 * off-screen; update runs every frame, slides both halves in after 0.3 s and chains through
 * moveIn_showPassCondition and onPassCondition to lunchProcess. Each frame it also refreshes the
 * step or time label, the coin count and the prop stock labels, and drops finished AnimePlayers.
 * The schedule, the buttons and the slide-in callbacks bind to methods here by name strings, so
 * renaming those methods breaks them.
 */
package sc.UI;

import android.view.KeyEvent;

import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FadeIn;
import com.wiyun.engine.actions.FadeOut;
import com.wiyun.engine.actions.FadeTo;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Spawn;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.BitmapFontLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.BitmapFont;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.TargetSelector;
import com.wiyun.engine.utils.ZwoptexManager;
import com.xcq.petscrush.R;

import dyk.dlibs.customWYNodes.DNode_ScoreToStar;
import dyk.subSystem.LevelSystem;

import java.util.ArrayList;

import pzy.PEntityEngine.IL_PEntityEngine_StateChanged;
import pzy.PEntityEngine.StateNode;
import pzy.RainyDayCore.IL_RainyDayCore_onLevelMessage;
import pzy.RainyDayCore.IL_RaiyDayCore_onEat;
import pzy.RainyDayCore.IL_RaiyDayCore_onItemSwaped;
import pzy.RainyDayCore.Item;
import pzy.RainyDayCore.scoreConter.IL_ScoreCounter_onScoreChanged;
import pzy.RainyDayCore.stepConter.IL_StepCounter_onStep;
import pzy.RainyDayCore.timer.IL_Timer_onTimeLost;
import pzy.ddb.DDBCore.DDBCore;
import pzy.ddb.DDBCore.DDBItem;
import pzy.ddb.DDBCore.DDBLevel;
import pzy.ddb.DDBCore.IL_DDBCore_onConfirm;
import pzy.ddb.DDBCore.IL_DDBCore_onEnd;
import pzy.ddb.DDBCore.IL_DDBCore_onPlayAnime;
import pzy.ddb.DDBCore.IL_DDBCore_onPropDone;
import pzy.ddb.DDBCore.IL_DDBCore_onPropItemAppear;
import pzy.ddb.DDBCore.IL_DDBCore_onTip;
import pzy.ddb.DDBCore.IL_DDBCore_onUIMessage;
import pzy.ddb.DDBCore.anime.AnimeFactory;
import pzy.ddb.DDBCore.prop.EAnimeType;
import pzy.ddb.prop.PropManager;
import pzy.ddb.subSystem.activation.ActivationManager;
import pzy.ddb.subSystem.adapt.AdaptManager;
import pzy.libs.plib.PJavaToolCase.PPoint2D;
import pzy.libs.plib.PJavaToolCase.PPoint2DInt;
import pzy.libs.plib.PJavaToolCase.PThread;
import pzy.libs.plib.PWiyunToolCase.Anime;
import pzy.libs.plib.PWiyunToolCase.AnimePlayer;
import pzy.libs.plib.PWiyunToolCase.Anime_Action;
import pzy.libs.plib.PWiyunToolCase.GameBuyIn;
import pzy.libs.plib.PWiyunToolCase.IAnimePool;
import pzy.libs.plib.PWiyunToolCase.PAction.PAction_Elasticity;
import pzy.libs.plib.PWiyunToolCase.PNodeManager.NM_Slide;
import pzy.libs.ui.MessageBox;
import pzy.pApplication.PApplicationSystem;
import pzy.pApplication.uiManager.PUI;
import pzy.pApplication.util.PappScene;

import galleLia.gdddp.main.MainActivity;

/**
 * Hosts animation players through IAnimePool: players added here draw as children, are stepped by
 * update every frame and are removed once they report disabled.
 */
public class Scene_GameStart extends PappScene implements IAnimePool {
	
	protected ArrayList<PPoint2D> point2ds;
	static IL_DDBCore_onConfirm.IConfirmCallBack callConfirm;
	
	/********引导栏********/
	Course_Finger course_Finger;
	
	/**
	 * Prop stock counters, one per prop type, drawn with textNumberKill and numMap1 and refreshed
	 * every frame by update_LabelCount.
	 */
	AtlasLabel  lb_killMum,lb_boomCount,lb_timeCountLabel,lb_stepCountLabel,lb_killCount,lb_twCount;

	/**
	 * Needs leftLayer to exist and CreateNumber1 to have built numMap1 and textNumberKill;
	 * addPropButton later sets these labels' visibility, so it must run after this. Anchor (0.5,
	 * 0) centres each count above y 55, at x 65, 150, 243, 326 and 412 across the footer.
	 */
	private void createCountLabel() {
		lb_killMum = AtlasLabel.make("",textNumberKill,numMap1);
		lb_boomCount = AtlasLabel.make("",textNumberKill,numMap1);
		lb_stepCountLabel = AtlasLabel.make("",textNumberKill,numMap1);
		lb_timeCountLabel = AtlasLabel.make("",textNumberKill,numMap1);
		lb_killCount = AtlasLabel.make("",textNumberKill,numMap1);
		lb_twCount = AtlasLabel.make("",textNumberKill,numMap1);
		lb_killMum.setPosition(65, 55);
		lb_killMum.setAnchor(0.5f, 0f);
		lb_boomCount.setPosition(150, 55);
		lb_boomCount.setAnchor(0.5f, 0f);
		lb_twCount.setPosition(243, 55);
		lb_twCount.setAnchor(0.5f, 0f);
		lb_stepCountLabel.setPosition(326, 55);
		lb_stepCountLabel.setAnchor(0.5f, 0f);
		lb_killCount.setPosition(412, 55);
		lb_killCount.setAnchor(0.5f, 0f);
		
		leftLayer.addChild(lb_killMum);
		leftLayer.addChild(lb_boomCount);
		leftLayer.addChild(lb_killCount);
		leftLayer.addChild(lb_stepCountLabel);
		leftLayer.addChild(lb_twCount);
	}
	
	/**
	 * Reads each prop count from PropManager and writes it as text. A count above zero picks one
	 * colour and zero or less picks the other, so the player can tell which props would open a buy
	 * panel; e.g. a GAMING_TW count of 0 shows "0" in (255,243,0).
	 */
	private void update_LabelCount(){
		lb_killMum.setText(""+ PropManager.getInstance().getPorpCount(PropManager.PropType.GAMING_EATE_ALL));
		lb_boomCount.setText(""+ PropManager.getInstance().getPorpCount(PropManager.PropType.GAMING_CHANGE_TO_BOOM));
		lb_timeCountLabel.setText(""+ PropManager.getInstance().getPorpCount(PropManager.PropType.GAMING_ADD_TIME));
		lb_stepCountLabel.setText(""+ PropManager.getInstance().getPorpCount(PropManager.PropType.GAMING_ADD_STEP));
		lb_killCount.setText(""+ PropManager.getInstance().getPorpCount(PropManager.PropType.GAMING_EATE_A_ITEM));
		lb_twCount.setText(""+ PropManager.getInstance().getPorpCount(PropManager.PropType.GAMING_TW));
		
		if (PropManager.getInstance().getPorpCount(PropManager.PropType.GAMING_EATE_ALL)>0){
			lb_killMum.setColor(WYColor3B.make(0, 237, 255));
		}else{
			lb_killMum.setColor(WYColor3B.make(255, 243, 0));
		}
		if (PropManager.getInstance().getPorpCount(PropManager.PropType.GAMING_CHANGE_TO_BOOM)>0){
			lb_boomCount.setColor(WYColor3B.make(0, 237, 255));
		}else{
			lb_boomCount.setColor(WYColor3B.make(255, 243, 0));
		}
		if (PropManager.getInstance().getPorpCount(PropManager.PropType.GAMING_ADD_TIME)>0){
			lb_timeCountLabel.setColor(WYColor3B.make(0, 237, 255));
		}else{
			lb_timeCountLabel.setColor(WYColor3B.make(255, 243, 0));
		}
		if (PropManager.getInstance().getPorpCount(PropManager.PropType.GAMING_ADD_STEP)>0){
			lb_stepCountLabel.setColor(WYColor3B.make(0, 237, 255));
		}else{
			lb_stepCountLabel.setColor(WYColor3B.make(255, 243, 0));
		}
		if (PropManager.getInstance().getPorpCount(PropManager.PropType.GAMING_EATE_A_ITEM)>0){
			lb_killCount.setColor(WYColor3B.make(0, 237, 255));
		}else{
			lb_killCount.setColor(WYColor3B.make(255, 243, 0));
		}
		if (PropManager.getInstance().getPorpCount(PropManager.PropType.GAMING_TW)>0){
			lb_twCount.setColor(WYColor3B.make(0, 237, 255));
		}else{
			lb_twCount.setColor(WYColor3B.make(255, 243, 0));
		}
	}
	
	/**
	 * Set by the constructor to the newest scene; static, so it keeps pointing at it until another
	 * instance replaces it.
	 */
	public static Scene_GameStart lastInstance;
	DDBCore ddbc;
	WYSize s;
	protected int Step_Time_0;
	private int _highestScore;
	private int _throughScore;
	
	/**
	 * Newest score from the core's score listener, also passed on to the star bar.
	 */
	int Score_change;
	
	private int currentScore = 0;
	
	/**
	 * Slides messageBox in and out; built in the constructor at (240,660) with speed 960.
	 */
	NM_Slide nm_slide_messageBox;
	MessageBox messageBox;

	int Step_Time;
	
	
	ScrollableLayer GameLayer;
	Layer leftLayer,rightLayer;
	AtlasLabel  current_Step_Time;
	
	/**
	 * Star count from 0 to 3 computed by addstarcount; static, so it keeps the last value across
	 * scene instances.
	 */
	static int Estimate;
	
	/**
	 * Score bar with stars, built from the current level's targetScore thresholds.
	 */
	DNode_ScoreToStar dNode_ScoreToStar;
	
	float addstar;
	int currentbadge;
	boolean onstar, onstar1, onstar2;
	float change_hp = 0.0f;
	boolean isTnt = true;
	
	
	/**
	 * Puts the player in animePlayers so update steps it each frame, and adds it as a child so it
	 * draws.
	 */
	@Override
	public void addAnimePlayer(final AnimePlayer animePlayer) {
		animePlayers.add(animePlayer);
		super.addChild(animePlayer);
	}

	/**
	 * Inverse of addAnimePlayer; passes true as the cleanup flag to removeChild.
	 */
	@Override
	public void removeAnimePlayer(AnimePlayer animePlayer) {
		animePlayers.remove(animePlayer);
		super.removeChild(animePlayer, true);
	}

	/**
	 * Players stepped each frame by update; only changed through addAnimePlayer and
	 * removeAnimePlayer.
	 */
	ArrayList<AnimePlayer> animePlayers = new ArrayList<AnimePlayer>();

	/**
	 * Builds all six mask sprites on the first call, so no mask textures load until a "prop" level
	 * message arrives.
	 */
	private void lazyShowMask(int i, boolean b) {
		if (sp_mask == null) {
			createMask();
		}
		showMask(i, b);
	}

	/**
	 * Index 0 to 5 picks sp_mask to sp_mask5, and any other index does nothing. Showing makes the
	 * sprite visible and fades it in over 1 s. Hiding only fades it out over 1 s and leaves it
	 * visible at zero opacity.
	 */
	private void showMask(int i, boolean b) {
		Sprite sp = null;
		if (i == 0) {
			sp = sp_mask ;
		} else if (i == 1) {
			sp = sp_mask1;
		} else if (i == 2) {
			sp = sp_mask2;
		} else if (i == 3) {
			sp = sp_mask3;
		} else if (i == 4) {
			sp = sp_mask4;
		} else if (i == 5) {
			sp = sp_mask5;
		}
		if (sp != null) {
			if (b) {
				sp.setVisible(true);
				IntervalAction fadeIn = FadeIn.make(1f);
				sp.runAction(fadeIn);
			} else {
				IntervalAction fadeOut = FadeOut.make(1f);
				sp.runAction(fadeOut);
			}
		}
	}

	/**
	 * Every mask sits at (240,400), scaled 4, and starts hidden. They are added to the scene after
	 * the game layer, so they draw over the board and both bars.
	 */
	private void createMask() {
		sp_mask = Sprite.make(Texture2D.make("mask.png"));
		sp_mask.setPosition(240, 400);
		sp_mask.setScale(4.0f);
		sp_mask.setVisible(false);
		
		sp_mask1 = Sprite.make(Texture2D.make("mask1.png"));
		sp_mask1.setPosition(240, 400);
		sp_mask1.setVisible(false);
		sp_mask1.setScale(4.0f);
		
		sp_mask2 = Sprite.make(Texture2D.make("mask2.png"));
		sp_mask2.setPosition(240, 400);
		sp_mask2.setVisible(false);
		sp_mask2.setScale(4.0f);
		
		sp_mask3 = Sprite.make(Texture2D.make("mask3.png"));
		sp_mask3.setPosition(240, 400);
		sp_mask3.setVisible(false);
		sp_mask3.setScale(4.0f);
		
		sp_mask4 = Sprite.make(Texture2D.make("mask4.png"));
		sp_mask4.setPosition(240, 400);
		sp_mask4.setVisible(false);
		sp_mask4.setScale(4.0f);
		
		sp_mask5 = Sprite.make(Texture2D.make("mask5.png"));
		sp_mask5.setPosition(240, 400);
		sp_mask5.setVisible(false);
		sp_mask5.setScale(4.0f);
		
		super.addChild(sp_mask);
		super.addChild(sp_mask1);
		super.addChild(sp_mask2);
		super.addChild(sp_mask3);
		super.addChild(sp_mask4);
		super.addChild(sp_mask5);
	}

	/**
	 * Stores the score and writes it to the header label; setUIScore skips the write when the
	 * value has not changed.
	 */
	public void setScore(int curScore) {
		currentScore = curScore;
		setUIScore(curScore);
	}
	
	public int getScore(){return currentScore;}
	
	private int targetScore;
	BitmapFontLabel lb_targetCion;
	
	/**
	 * Writes the value into lb_targetScore, replacing the highest-score text that addHighestScore
	 * put there.
	 */
	public void setTargetScore(int targetScore) {
		this.targetScore = targetScore;
		setUITargetScore(targetScore);
	}
	
	public int getTargetScore() {return targetScore;}
	
	
	public int CionCount;
	
	/**
	 * Called once by the constructor and then every frame by update with ddbc.getCoinCount().
	 */
	public void setCion(int Cion) {
		this.CionCount = Cion;
		setUIBadge(Cion);
	}
	
	public int getCion() {return CionCount;}
	
	private DDBLevel.MissionType _missionTyoe;
	AtlasLabel lb_targetScore;
	
	/**
	 * lb_targetScore and lb_targetCion share one spot in the header, so exactly one is shown. Only
	 * Coin missions show the coin label; Ice, Score, Time and any other value, null included, show
	 * the target score.
	 */
	public void setMissionType(DDBLevel.MissionType _missionTyoe) {
		this._missionTyoe = _missionTyoe;
		if (_missionTyoe == DDBLevel.MissionType.Ice){
				lb_targetScore.setVisible(true);
				lb_targetCion.setVisible(false);
		}else if (_missionTyoe == DDBLevel.MissionType.Score){
			lb_targetScore.setVisible(true);
			lb_targetCion.setVisible(false);
		}else if (_missionTyoe == DDBLevel.MissionType.Time){
			lb_targetScore.setVisible(true);
			lb_targetCion.setVisible(false);
		}else if(_missionTyoe == DDBLevel.MissionType.Coin){
			lb_targetScore.setVisible(false);
			lb_targetCion.setVisible(true);
		}
		else {
			lb_targetScore.setVisible(true);
			lb_targetCion.setVisible(false);
		}
	}

	public DDBLevel.MissionType getMissionType() {return _missionTyoe;}
	
	/**
	 * Starts play in the core. It is reached through the "lunchProcess" name string that
	 * moveIn_showPassCondition passes along, so the name must stay.
	 */
	public void lunchProcess() {
		ddbc.lunchProcess();
	}
	
	/**
	 * Digit textures: textNumber for the step or time count, textNumberKill for prop stock counts,
	 * and passNum for the score labels.
	 */
	Texture2D textNumber,passNum,textNumberKill;
	CharMap numMap,numMap1,numMap3;
	Sprite top;


 PUI pui;
 
 /**
  * Order matters here. The digit maps and fonts come first, because createGameLayer draws labels
  * with them. ddbLevel is read before createGameLayer and createGameCore, which use its mission
  * type and level data. createGameLayer runs before createGameCore, because the board is added to
  * leftLayer.
  */
 public Scene_GameStart(PUI pui) {
	this.pui=pui;

	lastInstance=this;
	isWin = false;
	isFail=false;
	CreateNumber();
	CreateNumber1();
	CreateNumber3();
	
	UserSetting.setOnbutton = 2;
	s = Director.getInstance().getWindowSize();
	
	//获取关卡信息
	ddbLevel = LevelSystem.getInstance().getCurrntDDBLevel();  
	
	// Both fonts are scaled by the device density from AdaptManager; font must exist before
	// createGameLayer, whose addCionCount draws with it.
	font2=BitmapFont.loadFont("sc.UI/hobo_std.fnt",false,1,AdaptManager.getInstance().getDensity());
	font=BitmapFont.loadFont("sc.UI/DFBuDingW12-GB..fnt",false,1,AdaptManager.getInstance().getDensity());
	setKeyEnabled(true);
	
	createGameLayer();
	createGameCore();
	
	// Added after the game layer, so hint sprites from the onTip listener draw above the board.
	tipLayer=Layer.make();
	super.addChild(tipLayer);
	
	
	messageBox=new MessageBox("");
	messageBox.setVisible(false);
	super.addChild(messageBox);
	nm_slide_messageBox = new NM_Slide(messageBox, 240,660);
	nm_slide_messageBox.setSpeed(960);
	
	// Creates the step or time label showing "0"; update writes the real value on the first frame.
	addstep_time(Step_Time);
	
	// Each buy panel's batch layer is parked off-screen at x -480 and hidden. The matching
	// onButton handler shows it and slides it in when the player has none of that prop.
	extra_Move_L = new Ctrl_BuyProp_ExtraMove();
	Ctrl_BuyProp_ExtraMove.extra_Move_batchLayer.setPosition(-480, 0);
	Ctrl_BuyProp_ExtraMove.extra_Move.setVisible(false);
	super.addChild(extra_Move_L);
	
	extra_Move_Mum = new CopyOfCtrl_BuyProp_ExtraMum();
	CopyOfCtrl_BuyProp_ExtraMum.extra_Move_batchLayer.setPosition(-480, 0);
	CopyOfCtrl_BuyProp_ExtraMum.extra_Move.setVisible(false);
	super.addChild(extra_Move_Mum);
	
	
	
	
	super_Eaten_E = new Ctrl_BuyProp_Kill();
	Ctrl_BuyProp_Kill.Super_Eaten_batchLayer.setPosition(-480, 0);
	Ctrl_BuyProp_Kill.Super_Eaten.setVisible(false);
	super.addChild(super_Eaten_E);
	
	
	prop_TW = new Ctrl_BuyProp_TW();
	Ctrl_BuyProp_TW.Prop_TW_batchLayer.setPosition(-480, 0);
	Ctrl_BuyProp_TW.Prop_TW.setVisible(false);
	super.addChild(prop_TW);
	
	prop_TNT = new Ctrl_BuyProp_TNT();
	Ctrl_BuyProp_TNT.Prop_TNT_batchLayer.setPosition(-480, 0);
	Ctrl_BuyProp_TNT.Prop_TNT.setVisible(false);
	super.addChild(prop_TNT);
	
	// The finger already exists from createGameCore, so this call only resets its script to null.
	createCourseFinger(null);
	// Initial header values; setTargetScore overwrites the label text left by addHighestScore with
	// the current aim score.
	setScore(0);
	setHighestScore(LevelSystem.getInstance().getCurrentHighScore());
	setThroughScore(ddbLevel.targetScore);
	setTargetScore(LevelSystem.getInstance().getCurrentAimScore());
	setCion(ddbc.getCoinCount());
	setMissionType(ddbLevel.missionType);
	
	// Background music restarts with loop1, and only when the music setting is on.
	AudioManager.stopBackgroundMusic();
	if (UserSetting.isBg_MusON) {
		AudioManager.playBackgroundMusic(R.raw.loop1, 1, -1);
	}
	 
	// Schedules update(float) every frame through a TargetSelector that binds the method by its
	// signature string, so update's name and parameter type must not change.
	schedule(new TargetSelector(this, "update(float)", new Object[] {0F}));
	
	MainActivity.remove360Banners();
	}
	
	/**
	 * Builds the core and subscribes every listener this scene reacts to. The board sits at
	 * (240,355), scaled 1.06, which is 53/50; the 53f/50 factors in onEat and onTip apply that
	 * same scale to board-local item positions, so an item at x 100 lands 106 units from the board
	 * origin.
	 */
	private void createGameCore() {
		ddbc = new DDBCore();
		ddbc.setPosition(240, 355);
		ddbc.setDDBLevel(ddbLevel);
		ddbc.setScale(1.06f);
		ddbc.start();
		
		leftLayer.addChild(ddbc);
		
		// Updates the header score label and feeds the new score to the star bar.
		ddbc.com_ScoreCounter.addListner_onScoreChanged(new IL_ScoreCounter_onScoreChanged() {
			
			@Override
			public void onScoreChanged(int oldScore, int newScore) {
				setScore(newScore);
				Score_change=newScore;
				dNode_ScoreToStar.setIncraseScore(Score_change);
			}
		});
	
		// When scoreortime is true, Step_Time follows the step counter; otherwise it follows the
		// timer's rest time. update also re-reads the source chosen by scoreortime every frame.
		if (scoreortime==true){
		ddbc.com_StepCounter.addListner_onStep(new IL_StepCounter_onStep() {
			
			
			@Override
			public void onStep(int oldStepCount, int newStepCount, int stepLimit) {
				Step_Time=ddbc.com_StepCounter.getLeftStep();
			}
		});
		
		Step_Time=ddbc.com_StepCounter.getLeftStep();
		}
		else {
			ddbc.com_timer.addListner_onTimeLost(new IL_Timer_onTimeLost() {
				
				@Override
				public void onTimeLost(float lostTime, float timeLimit, float restTime) {
					Step_Time=(int) ddbc.com_timer.getRestTime();
				}
			});
			Step_Time=(int) ddbc.com_timer.getRestTime();
		}
		
		// A win stops the background music and runs win; any other outcome runs Failure.
		ddbc.addListner_onEnd(new IL_DDBCore_onEnd() {
			
			@Override
			public void onEnd(boolean win) {
				if (win){
					AudioManager.stopBackgroundMusic();
					win();
				}
				else{Failure();}
			}
		});
		
		ddbc.addListner_ItemEaten(new IL_RaiyDayCore_onEat() {
			// Maps combo depth to a sound: 1 gives combo_sound4 and so on up to 6, which gives
			// combo_sound9. Zero, negative values and anything above 6 fall to combo_sound10.
			private int getSoundName(int combo) {
				int soundRangetMusic = 0;
				if (combo == 1) {
					soundRangetMusic = R.raw.combo_sound4;
				} else if (combo == 2) {
					soundRangetMusic = R.raw.combo_sound5;
				} else if (combo == 3) {
					soundRangetMusic = R.raw.combo_sound6;
				} else if (combo == 4) {
					soundRangetMusic = R.raw.combo_sound7;
				} else if (combo == 5) {
					soundRangetMusic = R.raw.combo_sound8;
				} else if (combo == 6) {
					soundRangetMusic = R.raw.combo_sound9;
				} else {
					soundRangetMusic = R.raw.combo_sound10;
				}
				return soundRangetMusic;
			}
			
			// Each eaten item gets a burst sprite at its scaled board position, which moves to
			// (100,700) over 0.8 s. For example, an item at (-50,100) starts at (187,506). The
			// combo sound plays once per item when sound is on. An empty list returns before any
			// sprite is made.
			@Override
			public void onEat(final ArrayList<Item> eaten, int combo) {
				final int sound=getSoundName(combo);
				int count=eaten.size();
				if (count==0)return;
				int avg=Score_change/count;
				for (int i=0;i<count;i++)
				{
					Item item=eaten.get(i);
					PPoint2D location=item.location;
					DDBItem co=(DDBItem) item;
					int type=co.type;
					
					final Sprite e_score=Sprite.make(Texture2D.make("aDDB/item_burst/1.png").autoRelease());
					e_score.setPosition(240+location.x *53f/50 , 400+location.y * 53f/50);
					if(UserSetting.is_SouON ){
						AudioManager.playEffect(sound);
					}
					
					/**************添加位移动画***************/
					IntervalAction up=MoveTo.make(0.8f, 240+location.x *53f/50,400 + location.y *53f/50,100,700);
					
					/*********爆炸动画看成渐渐隐去和渐渐显现的动画********/
					IntervalAction fadeIn=FadeIn.make(0.05f);
					IntervalAction others=DelayTime.make(0.05f);
					IntervalAction fadeOut=fadeIn.reverse();
					Sequence nrmal_seq=Sequence.make(fadeIn,others ,fadeOut);
					Spawn spawn =Spawn.make(up,nrmal_seq);
					e_score.runAction(up);
					// Wrapping the sprite in Anime_Action and an AnimePlayer lets update remove it
					// once the player reports disabled.
					Anime anime=new Anime_Action(e_score);
					addAnimePlayer(new AnimePlayer(anime));
				}
			}
			});
		
		// Leaving STATE_PLAYER_CONTROL clears UserSetting.is_Onend.
		ddbc.addListner_StateChanged(new IL_PEntityEngine_StateChanged() {
			@Override
			public void onStateChanged(StateNode.EngineState oldState, StateNode.EngineState newState) {
				if (oldState == ddbc.STATE_PLAYER_CONTROL) {
					UserSetting.is_Onend = false;
				}
			}
		});
		
		// Core UI messages become fading labels through ShowUIMessage.
		ddbc.addListner_onUIMessage(new IL_DDBCore_onUIMessage() {
			
			@Override
			public void onUIMessage(String msg) {
				ShowUIMessage(msg);
			}
		});
		// Only DongDongBao is handled. The animation node is added, and a background thread calls
		// onAnimeDone after 2000 ms, so the core's callback runs on that thread rather than the GL
		// thread.
		ddbc.addListner_onPlayAnime(new IL_DDBCore_onPlayAnime() {
			
			@Override
			public void onPlayAnime(EAnimeType animeType,
					final IL_DDBCore_onPlayAnime.IPlayAnimeCallBack callBack) {
				if (animeType==EAnimeType.DongDongBao){
					Action_dongdongbao action_dongdongbao = new Action_dongdongbao(0,200);
					addChild(action_dongdongbao);
					new Thread(new Runnable() {
						public void run() {
							PThread.sleep(2000);
							callBack.onAnimeDone();
						}
					}).start();
				}
				
			}
		});
		
		// Prop completion sounds go through onPropEffect indices: ADD_STEP uses 1 and also plays a
		// particle power animation at (240,740), scaled 4. BOOM uses 0, and the two eat props and
		// TW use 2. ADD_TIME uses 3, which onPropEffect's default case ignores, so it plays no
		// sound.
		ddbc.addListner_onPropDone(new IL_DDBCore_onPropDone() {
			
			@Override
			public void onPropDone(PropManager.PropType propType) {
				switch (propType) {
				case GAMING_ADD_STEP:
					onPropEffect(1);
					String spFileName = "ani-ccbParticleStars.png";
					Sprite sp1 = ZwoptexManager.makeSprite(spFileName);
					Sprite sp2 = ZwoptexManager.makeSprite(spFileName);

					final Anime anime = AnimeFactory.makePower(sp1,sp2);
					anime.setPosition(240, 740);
					anime.setScale(4);
					addAnimePlayer(new AnimePlayer (anime));
					break;
					
				case GAMING_ADD_TIME:
					onPropEffect(3);
					break;
					
				case GAMING_CHANGE_TO_BOOM:
					onPropEffect(0);
					break;
					
				case GAMING_EATE_A_ITEM:
					onPropEffect(2);
					break;
					
				case GAMING_EATE_ALL:
					onPropEffect(2);
					break;
					
				case GAMING_TW:
					onPropEffect(2);
					break;
				}
			}
		});
		
		// Plays the swap sound on every item move when sound is on.
		ddbc.addListner_onItemSwaped(new IL_RaiyDayCore_onItemSwaped() {

			@Override
			public void onItemMoveed(Item item1, Item item2) {
				if(UserSetting.is_SouON ){
					AudioManager.playEffect(R.raw.swoosh_ut);}
			}
		});
		
		// Plays the creation sound whenever the core spawns a prop item, if sound is on.
		ddbc.addListner_onPropItemAppear(new IL_DDBCore_onPropItemAppear() {
			
			@Override
			public void onPropItemAppear(Item item) {
				if(UserSetting.is_SouON ){
				AudioManager.playEffect(R.raw.energy_jelly_created1);}
			}
		});
		
		// "hand" steers the tutorial finger, "msg" slides the message box and "prop" shows or
		// hides masks; message names are compared without regard to case.
		ddbc.addListner_onLevelMessage(new IL_RainyDayCore_onLevelMessage() {
			
			@Override
			public void onLevelMessage(String msg, Object param) {
				if (msg.equalsIgnoreCase("hand")) {
					if (param != null) {
						PPoint2D[] p = (PPoint2D[]) param;
						int cx = ddbc.chessBoard.getCellCx();
						int cy = ddbc.chessBoard.getCellCy();
						PPoint2D bl = ddbc.getChessBoardLeftButton();
						for (PPoint2D pp : p) {
							// Converts cell indices to scene coordinates in place, so the caller's
							// array holds scene coordinates afterwards: cell index times cell
							// size, plus the board's left-bottom offset, plus the core's position.
							// For example, cell x 2 with cell width 50, left offset -150 and core
							// x 240 gives 190.
							pp.x = pp.x * cx + bl.x + ddbc.getPositionX();
							pp.y = pp.y * cy + bl.y + ddbc.getPositionY();
						}
						if (course_Finger == null) {
							createCourseFinger(p);
						} else {
							course_Finger.setScript(p);
						}
						course_Finger.setVisible(true);
					} else {
						course_Finger.setVisible(false);
					}
				} else if (msg.equalsIgnoreCase("msg")) {
					if (param == null) {
						nm_slide_messageBox.hide();
					}else{
						messageBox.setText(param.toString());
						nm_slide_messageBox.show();
					}
				}
				else if (msg.equalsIgnoreCase("prop")) {
					// Each "NShow" or "NHide" string drives mask N, and "allShow" or "allHide"
					// drives mask 0; any other string is ignored.
					if (param.equals("allShow")) {
						lazyShowMask(0, true);
					} else if (param.equals("allHide")) {
						lazyShowMask(0, false);
					} else if (param.equals("1Show")) {
						lazyShowMask(1, true);
					} else if (param.equals("1Hide")) {
						lazyShowMask(1, false);
					} else if (param.equals("2Show")) {
						lazyShowMask(2, true);
					} else if (param.equals("2Hide")) {
						lazyShowMask(2, false);
					} else if (param.equals("3Show")) {
						lazyShowMask(3, true);
					} else if (param.equals("3Hide")) {
						lazyShowMask(3, false);
					} else if (param.equals("4Show")) {
						lazyShowMask(4, true);
					} else if (param.equals("4Hide")) {
						lazyShowMask(4, false);
					} else if (param.equals("5Show")) {
						lazyShowMask(5, true);
					} else if (param.equals("5Hide")) {
						lazyShowMask(5, false);
					} 
				}
			}
		});
		
		// Each call first removes the previous hint sprites, so only the latest hint shows; a null
		// tip just clears them.
		ddbc.addListner_onTip(new IL_DDBCore_onTip() {
			ArrayList<Sprite> spList=new ArrayList<Sprite>();
			@Override
			public void onTip(PPoint2DInt[] tip) {
				for (Sprite sp : spList) {
					tipLayer.removeChild(sp, true);
				}
				spList.clear();
				if (tip != null) {
					for(PPoint2DInt p:tip)
					{
						System.out.println(p);
						Item item = ddbc.chessBoard.getItemEx(p.x, p.y);
						if(item!=null)
						{
							// 加载图片
							Sprite sp=Sprite.make(Texture2D.make("aim.png"));
							// The hint sits at the core's position plus the item location scaled
							// by 53/50. It then pulses opacity from 25 to 255 and back, 3 s each
							// way, until the next tip removes it.
							int dx=(int) ddbc.getPositionX();
							int dy=(int) ddbc.getPositionY();
							int lx=(int) (item.location.x*53f/50);
							int ly=(int) (item.location.y*53f/50);
							sp.setPosition(dx+lx,dy+ly);
							System.out.println
							(""+sp.getPositionX()+", "+sp.getPositionY());
							FadeTo fade1=FadeTo.make(3, 25, 255);
							FadeTo fade2=FadeTo.make(3, 255, 25);
							Sequence seq=Sequence.make(fade1,fade2);
							RepeatForever rf=RepeatForever.make(seq);
							sp.runAction(rf);
							spList.add(sp);
							tipLayer.addChild(sp);
						}
					}
				}
			}
		});
		
		createCourseFinger(null);
	}

	/**
	 * 0 plays the blast sound, 1 the created sound and 2 the created1 sound; any other value plays
	 * nothing. Each plays only when UserSetting.is_SouON is set.
	 */
	public void onPropEffect(int type) {
		switch (type) {
		case 0:
			if(UserSetting.is_SouON ){
			AudioManager.playEffect(R.raw.energy_jelly_blast);}
			break;
		case 1:
			if(UserSetting.is_SouON ){
			AudioManager.playEffect(R.raw.energy_jelly_created);}
			break;
		case 2:
			if(UserSetting.is_SouON ){
			AudioManager.playEffect(R.raw.energy_jelly_created1);}
			break;
		default:
			break;
		}
	}

	/**
	 * Creates the finger once and adds it to the scene; later calls only replace its script, and p
	 * may be null.
	 */
	protected void createCourseFinger(PPoint2D[] p) {
		if (course_Finger == null) {
			course_Finger = new Course_Finger(null);
			addChild(course_Finger);
		}
		course_Finger.setScript(p);
	}

	/**
	 * Holds the hint sprites made by the onTip listener.
	 */
	Layer tipLayer;

	BitmapFont font2;
	BitmapFont font;
	/**
	 * Most recent message label; ShowUIMessage removes it early when a newer message arrives.
	 */
	Label lastLabel;

	/**
	 * Removes the previous label at once so messages never stack. It then shows the new one
	 * centred, 200 units below the top, at 70% of the default font size.
	 */
	protected void ShowUIMessage(String msg) {
		if (lastLabel != null){
			super.removeChild(lastLabel, true);
		}
		final Label label = Label.make(msg);
		label.setPosition(s.width / 2, s.height - 200);
		label.setFontSize((float) (label.getFontSize()*0.7));
		label.setColor(WYColor3B.make(230, 26, 26));
		
		
		super.addChild(label);
		IntervalAction appear = FadeIn.make(0.2f);
		DelayTime delay = DelayTime.make(3f);
		IntervalAction disappear = FadeOut.make(2f);
		IntervalAction seq = Sequence.make(appear, delay, disappear);
		label.runAction(seq);
		// 5200 ms is the full label action: 0.2 s fade-in, 3 s delay and 2 s fade-out. The label
		// is removed on the GL thread only after it has faded.
		new Thread(new Runnable() {
			@Override
			public void run() {
				PThread.sleep(5200);
				Director.getInstance().runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Scene_GameStart.this.removeChild(label, true);
					}
				});
			}
		}).start();

		// Kept only for the early removal above; the delayed removal still runs on its own thread.
		lastLabel = label;
	}

	/**
	 * Buy panels shown by the onButton handlers when a prop's stock is zero or less.
	 */
	CopyOfCtrl_BuyProp_ExtraMum extra_Move_Mum;
	Ctrl_BuyProp_ExtraMove extra_Move_L;
	Ctrl_BuyProp_Kill super_Eaten_E;
	Ctrl_BuyProp_TW prop_TW;
	Ctrl_BuyProp_TNT prop_TNT;
	
	
	
	/**
	 * The header (top) goes on rightLayer and the footer (bottom) on leftLayer. A y of 800 minus
	 * half the header's height puts its top edge at 800, and half the footer's height puts its
	 * bottom edge at 0. Both layers start 480 units off-screen, left and right, until moveIn
	 * slides them back. The step or time icon follows the level's mission type.
	 */
	private void createGameLayer() {
		GameLayer = ScrollableLayer.make();
		
		leftLayer=Layer.make();
		rightLayer=Layer.make();
		
		Sprite bg = Sprite.make(Texture2D.make("sc.UI/game/background.png"));
		bg.setPosition(s.width / 2, s.height / 2);
		GameLayer.addChild(bg);
		
		top = Sprite.make(Texture2D.make("sc.UI/prop/head.png"));
		top.setPosition(s.width/2,800-top.getHeight()/2);
		
		Sprite Target=Sprite.make(Texture2D.make("sc.UI/prop/target.png").autoRelease());
		Target.setPosition(20 + top.getWidth()/2, top.getHeight()/2);
		top.addChild(Target);
		
		Target_step=Sprite.make(Texture2D.make("sc.UI/prop/step.png").autoRelease());
		Target_step.setPosition(top.getWidth()-40,top.getHeight()/2+5);
		top.addChild(Target_step);
		
		Target_Time=Sprite.make(Texture2D.make("sc.UI/game/title_Time.png").autoRelease());
		Target_Time.setPosition(top.getWidth()/2,top.getHeight()/2+Target_Time.getHeight()/2);
		top.addChild(Target_Time);
		
		addHighestScore();
		addCionCount();
		
		rightLayer.addChild(top);
		
		// The star bar takes the current level's targetScore thresholds directly.
		dNode_ScoreToStar=new DNode_ScoreToStar(LevelSystem.getInstance().getCurrentLevel().targetScore);
		dNode_ScoreToStar.setPosition(10, top.getHeight()/2-26);
		dNode_ScoreToStar.setStarsScale(1.0f);
		dNode_ScoreToStar.setScoreBarScale(0.98f);
		top.addChild(dNode_ScoreToStar);
		
		bottom = Sprite.make(Texture2D.make("sc.UI/prop/buttom.png"));
		bottom.setPosition(s.width/2,bottom.getHeight()/2);
		
		Sprite scoreback=Sprite.make(Texture2D.make("sc.UI/prop/score.png").autoRelease());
		scoreback.setPosition(10+scoreback.getWidth()/2,top.getHeight()/2+9);
		top.addChild(scoreback);
		
		addCurrentScore();
		leftLayer.addChild(bottom);
		
		
		// Must come before addPropButton, which sets these labels' visibility.
		createCountLabel();
		/**
		 * 道具按钮
		 */
		addPropButton();
		
		// Opposite offsets, so the footer side slides in from the left and the header side from
		// the right.
		leftLayer.setPosition(-480, 0);
		rightLayer.setPosition(480, 0);
		
		GameLayer.addChild(rightLayer);
		GameLayer.addChild(leftLayer);
		// Runs at construction with score 0, so Estimate is 0 unless the first threshold is 0 or
		// less.
		addstarcount();
		if (ddbLevel.missionType==DDBLevel.MissionType.Time)
		{	
			Target_step.setVisible(false);
			Target_Time.setVisible(true);
		}
		else{
			Target_step.setVisible(true);
			Target_Time.setVisible(false);
		}
		addChild(GameLayer);
	}
	
	/**
	 * Counts stars from the level's three thresholds; each band includes its lower bound and
	 * excludes its upper one. With thresholds 1000, 2000 and 3000, a score of 2500 gives 2. A
	 * score of 3000 or more gives 3, which also adds 1 physical strength and saves all subsystems.
	 * The array needs at least three entries.
	 */
	private void addstarcount() {
		int [] targetScores=LevelSystem.getInstance().getCurrentLevel().targetScore;
		if (getScore()<targetScores[0])
		{
			Estimate=0;
		}
		else if (getScore()>=targetScores[0]&&getScore()<targetScores[1])
		{
			Estimate=1;
		}
		else if (getScore()>=targetScores[1]&&getScore()<targetScores[2])
		{
			Estimate=2;
		}
		else
		{
			Estimate=3;
			ActivationManager.getInstance().changedPhysicalStrength(1);
			PApplicationSystem.getLastPApplicationSystem().subSystemManager.save();
		}
	}

	Sprite sp_mask, sp_mask1, sp_mask2, sp_mask3, sp_mask4, sp_mask5;
	Sprite bottom;
	Sprite scoreback;
	/**
	 * A field initializer, so it runs before the constructor body and reads LevelSystem's current
	 * level then. Level index 3 gives 4, the first value that unlocks the props.
	 */
	int passNUm = LevelSystem.getInstance().getCurrentLevelIndex()+1;
	/**
	 * Each prop has a real button and a lock button on the same spot, and exactly one of each pair
	 * shows. Below 4 the locks show and the counters hide; from 4 up the real buttons and counters
	 * show. With footer width W and button width w, the five slots sit at W/6-w/3, W/3-w/6, W/2,
	 * W-W/3+w/6 and W-W/6+w/3.
	 */
	private void addPropButton() {
		
		Sprite prop_Mun = Sprite.make(Texture2D.make("sc.UI/prop/prop1.png"));
		Sprite prop_Mun1 = Sprite.make(Texture2D.make("sc.UI/prop/prop1_1.png"));
		final Button button_MUM = Button.make(prop_Mun, prop_Mun1, null,null,this, "onButton_TNTMUM");
		button_MUM.setPosition(bottom.getWidth()/6-prop_Mun.getWidth()/3,bottom.getHeight()/2-10);
		bottom.addChild(button_MUM);
		
		Sprite prop_Munluck = Sprite.make(Texture2D.make("sc.UI/prop/prop1_2.png"));
		Sprite lock0 = Sprite.make(Texture2D.make("sc.UI/prop/luck2.png"));
		
		Button button_MUMluck = Button.make(prop_Munluck, null, null,null,this, "onClockAll");
		button_MUMluck.setPosition(bottom.getWidth()/6-prop_Mun.getWidth()/3,bottom.getHeight()/2-10);
		bottom.addChild(button_MUMluck);

		Sprite prop_TNT = Sprite.make(Texture2D.make("sc.UI/prop/prop2.png"));
		Sprite prop_TNT1 = Sprite.make(Texture2D.make("sc.UI/prop/prop2_1.png"));
		final Button button_TNT = Button.make(prop_TNT, prop_TNT1, null,null,this, "onButton_TNTClick");
		button_TNT.setPosition(bottom.getWidth()/3-prop_TNT.getWidth()/6,bottom.getHeight()/2-10);
		bottom.addChild(button_TNT);
		
		Sprite prop_TNTLuck = Sprite.make(Texture2D.make("sc.UI/prop/prop2_2.png"));
		Sprite lock = Sprite.make(Texture2D.make("sc.UI/prop/luck2.png"));
		
		Button button_TNTLuck = Button.make(prop_TNTLuck, null, null,null,this, "onClockAll");
		button_TNTLuck.setPosition(bottom.getWidth()/3-prop_TNT.getWidth()/6,bottom.getHeight()/2-10);
		bottom.addChild(button_TNTLuck);
	
		
		Sprite prop_TW = Sprite.make(Texture2D.make("sc.UI/prop/prop3.png"));
		Sprite prop_TW1 = Sprite.make(Texture2D.make("sc.UI/prop/prop3_1.png"));
		Button bt_TW = Button.make(prop_TW, prop_TW1, null,null,this, "onButton_TWClick");
		bt_TW.setPosition(bottom.getWidth()/2,bottom.getHeight()/2-10);
		bottom.addChild(bt_TW);
		
		Sprite prop_TWLuck = Sprite.make(Texture2D.make("sc.UI/prop/prop3_2.png"));
		Sprite lock1 = Sprite.make(Texture2D.make("sc.UI/prop/luck2.png"));
		
		Button bt_TWLuck = Button.make(prop_TWLuck, null, null,null,this, "onClockAll");
		bt_TWLuck.setPosition(bottom.getWidth()/2,bottom.getHeight()/2-10);
		bottom.addChild(bt_TWLuck);
		
		Sprite prop_Move = Sprite.make(Texture2D.make("sc.UI/prop/prop5.png"));
		Sprite prop_Move1 = Sprite.make(Texture2D.make("sc.UI/prop/prop5_1.png"));
		Button button_Move = Button.make(prop_Move, prop_Move1, null,null,this, "onButton_MoveClick");
		
		// Time missions disable the extra-move button, though it still follows the visibility rule
		// below.
		if (ddbLevel.missionType==DDBLevel.MissionType.Time){
			button_Move.setEnabled(false);
		}
		button_Move.setPosition(bottom.getWidth()-bottom.getWidth()/3+prop_Move.getWidth()/6,bottom.getHeight()/2-10);
		bottom.addChild(button_Move);
		
		Sprite prop_MoveLuck = Sprite.make(Texture2D.make("sc.UI/prop/prop5_2.png"));
		Sprite lock2 = Sprite.make(Texture2D.make("sc.UI/prop/luck2.png"));
		
		Button button_MoveLuck = Button.make(prop_MoveLuck, null, null,null,this, "onClockAll");
		button_MoveLuck.setPosition(bottom.getWidth()-bottom.getWidth()/3+prop_Move.getWidth()/6,bottom.getHeight()/2-10);
		bottom.addChild(button_MoveLuck);
		
		
		Sprite prop_super = Sprite.make(Texture2D.make("sc.UI/prop/prop4.png"));
		Sprite prop_super1 = Sprite.make(Texture2D.make("sc.UI/prop/prop4_1.png"));
		Button button_super = Button.make(prop_super, prop_super1, null,null,this, "onButton_SuperClick");
		button_super.setPosition(bottom.getWidth()-bottom.getWidth()/6+prop_super.getWidth()/3,bottom.getHeight()/2-10);
		bottom.addChild(button_super);
		
		Sprite prop_superLuck = Sprite.make(Texture2D.make("sc.UI/prop/prop4_2.png"));
		Sprite lock4 = Sprite.make(Texture2D.make("sc.UI/prop/luck2.png"));
		
		Button button_superLuck = Button.make(prop_superLuck, null, null,null,this, "onClockAll");
		button_superLuck.setPosition(bottom.getWidth()-bottom.getWidth()/6+prop_super.getWidth()/3,bottom.getHeight()/2-10);
		bottom.addChild(button_superLuck);
		if(passNUm<4){
			button_super.setVisible(false);
			button_Move.setVisible(false);
			bt_TW.setVisible(false);
			button_TNT.setVisible(false);
			button_MUM.setVisible(false);
			button_superLuck.setVisible(true);
			button_MoveLuck.setVisible(true);
			bt_TWLuck.setVisible(true);
			button_TNTLuck.setVisible(true);
			button_MUMluck.setVisible(true);
			lb_killMum.setVisible(false);
			lb_boomCount.setVisible(false);
			lb_timeCountLabel.setVisible(false);
			lb_stepCountLabel.setVisible(false);
			lb_killCount.setVisible(false);
			lb_twCount.setVisible(false);
		}
		else{
			button_super.setVisible(true);
			button_Move.setVisible(true);
			bt_TW.setVisible(true);
			button_TNT.setVisible(true);
			button_MUM.setVisible(true);
			button_superLuck.setVisible(false);
			button_MoveLuck.setVisible(false);
			bt_TWLuck.setVisible(false);
			button_TNTLuck.setVisible(false);
			button_MUMluck.setVisible(false);
			lb_killMum.setVisible(true);
			lb_boomCount.setVisible(true);
			lb_timeCountLabel.setVisible(true);
			lb_stepCountLabel.setVisible(true);
			lb_killCount.setVisible(true);
			lb_twCount.setVisible(true);
		}
	}
	
	
	/**
	 * Every lock button calls this; the message returns through the core's onUIMessage listener to
	 * ShowUIMessage.
	 */
	public void onClockAll()
	{
		ddbc.publishEvent_onUIMessage("Level 4 Unlock!");
	}
	
	/**
	 * All five prop handlers share one shape: a click sound if sound is on, then use the prop
	 * through the core when stock is above zero. Otherwise they pause the core and slide the
	 * matching panel from x -480 to -s.width/2 over 0.1 s. This one handles GAMING_EATE_ALL.
	 */
	public void onButton_TNTMUM() {
		if(UserSetting.is_SouON){
			AudioManager.playEffect(R.raw.button_press);
		}
		int count_s= PropManager.getInstance().getPorpCount(PropManager.PropType.GAMING_EATE_ALL);
		if (count_s>0){
			ddbc.useProp_eatAllItem();
		}else {
			ddbc.setPause(true);
			CopyOfCtrl_BuyProp_ExtraMum.extra_Move.setVisible(true);
			IntervalAction moveInt = MoveTo.make(0.1f, -s.width/2, 0, 0, 0);
			CopyOfCtrl_BuyProp_ExtraMum.extra_Move_batchLayer.runAction(moveInt);
		}
	}
	
	/**
	 * Same pattern for GAMING_CHANGE_TO_BOOM, with the TNT panel.
	 */
	public void onButton_TNTClick() {
		
		if(UserSetting.is_SouON){
			AudioManager.playEffect(R.raw.button_press);
		}
		int count_s= PropManager.getInstance().getPorpCount(PropManager.PropType.GAMING_CHANGE_TO_BOOM);
		if (count_s>0){
			ddbc.useProp_changeToBoom();
		}else {
			ddbc.setPause(true);
			Ctrl_BuyProp_TNT.Prop_TNT.setVisible(true);
			IntervalAction moveInt = MoveTo.make(0.1f, -s.width/2, 0, 0, 0);
			Ctrl_BuyProp_TNT.Prop_TNT_batchLayer.runAction(moveInt);
		}
	}
	/**
	 * Same pattern for GAMING_TW, with the TW panel.
	 */
	public void onButton_TWClick() {
		
		if(UserSetting.is_SouON){
			AudioManager.playEffect(R.raw.button_press);
		}
		int count_s= PropManager.getInstance().getPorpCount(PropManager.PropType.GAMING_TW);
		if (count_s>0){
			ddbc.useProp_changeToTW();
		}else {
			ddbc.setPause(true);
			Ctrl_BuyProp_TW.Prop_TW.setVisible(true);

			IntervalAction moveInt = MoveTo.make(0.1f, -s.width/2, 0, 0, 0);
			Ctrl_BuyProp_TW.Prop_TW_batchLayer.runAction(moveInt);
		}
	}
	/**
	 * Same pattern for GAMING_EATE_A_ITEM, with the Kill panel.
	 */
	public void onButton_SuperClick() {
		
		if(UserSetting.is_SouON){
			AudioManager.playEffect(R.raw.button_press);
		}
		int count_s= PropManager.getInstance().getPorpCount(PropManager.PropType.GAMING_EATE_A_ITEM);
		if (count_s>0){
			ddbc.useProp_eatAItem();
		}else {
			ddbc.setPause(true);
			Ctrl_BuyProp_Kill.Super_Eaten.setVisible(true);
			IntervalAction moveInt = MoveTo.make(0.1f, -s.width/2, 0, 0, 0);
			Ctrl_BuyProp_Kill.Super_Eaten_batchLayer.runAction(moveInt);
		}
	}
	/**
	 * Same pattern for GAMING_ADD_STEP, with the extra-move panel.
	 */
	public void onButton_MoveClick() {
		
		if(UserSetting.is_SouON){
			AudioManager.playEffect(R.raw.button_press);
		}
		int count_s= PropManager.getInstance().getPorpCount(PropManager.PropType.GAMING_ADD_STEP);
		if (count_s>0){
			ddbc.useProp_addStep();
		}else {
			ddbc.setPause(true);
			Ctrl_BuyProp_ExtraMove.extra_Move.setVisible(true);
			IntervalAction moveInt = MoveTo.make(0.1f, -s.width/2, 0, 0, 0);
			Ctrl_BuyProp_ExtraMove.extra_Move_batchLayer.runAction(moveInt);
		}
	}
	
	/**
	 * Both start at -1, so the first real value, 0 included, is always written.
	 */
	int lastScore = -1;
	int lastStep = -1;
	Sprite Target_step;
	Sprite Target_Time;
	
	/**
	 * Maps ten 29 by 39 dp glyphs, laid left to right with glyph i at x = 29*i dp, to character
	 * codes 48 to 57, the digits '0' to '9'. For example, '3' (51) reads from x 87. resolveDp
	 * scales each size to the device.
	 */
	public void CreateNumber() {
		numMap = CharMap.make();
		numMap.autoRelease();
		numMap.mapChar(
				WYRect.make(0, 0, ResolutionIndependent.resolveDp(29),
						ResolutionIndependent.resolveDp(39)), 48);
		numMap.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(29), 0, ResolutionIndependent.resolveDp(29),
						ResolutionIndependent.resolveDp(39)), 49);
		numMap.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(58), 0, ResolutionIndependent.resolveDp(29),
						ResolutionIndependent.resolveDp(39)), 50);
		numMap.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(87), 0, ResolutionIndependent.resolveDp(29),
						ResolutionIndependent.resolveDp(39)), 51);
		numMap.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(116), 0, ResolutionIndependent.resolveDp(29),
						ResolutionIndependent.resolveDp(39)), 52);
		numMap.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(145), 0, ResolutionIndependent.resolveDp(29),
						ResolutionIndependent.resolveDp(39)), 53);
		numMap.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(174), 0, ResolutionIndependent.resolveDp(29),
						ResolutionIndependent.resolveDp(39)), 54);
		numMap.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(203), 0, ResolutionIndependent.resolveDp(29),
						ResolutionIndependent.resolveDp(39)), 55);
		numMap.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(232), 0, ResolutionIndependent.resolveDp(29),
						ResolutionIndependent.resolveDp(39)), 56);
		numMap.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(261), 0, ResolutionIndependent.resolveDp(29),
						ResolutionIndependent.resolveDp(39)), 57);
		
		textNumber = Texture2D.make("sc.UI/game/setpNum.png");
		textNumberKill = Texture2D.make("sc.UI/game/kill_num.png");
	}

	
	/**
	 * Same glyph layout as numMap, used with kill_num.png for the prop counts.
	 */
	public void CreateNumber1() {
		numMap1 = CharMap.make();
		numMap1.autoRelease();
		numMap1.mapChar(
				WYRect.make(0, 0, ResolutionIndependent.resolveDp(29),
						ResolutionIndependent.resolveDp(39)), 48);
		numMap1.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(29), 0, ResolutionIndependent.resolveDp(29),
						ResolutionIndependent.resolveDp(39)), 49);
		numMap1.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(58), 0, ResolutionIndependent.resolveDp(29),
						ResolutionIndependent.resolveDp(39)), 50);
		numMap1.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(87), 0, ResolutionIndependent.resolveDp(29),
						ResolutionIndependent.resolveDp(39)), 51);
		numMap1.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(116), 0, ResolutionIndependent.resolveDp(29),
						ResolutionIndependent.resolveDp(39)), 52);
		numMap1.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(145), 0, ResolutionIndependent.resolveDp(29),
						ResolutionIndependent.resolveDp(39)), 53);
		numMap1.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(174), 0, ResolutionIndependent.resolveDp(29),
						ResolutionIndependent.resolveDp(39)), 54);
		numMap1.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(203), 0, ResolutionIndependent.resolveDp(29),
						ResolutionIndependent.resolveDp(39)), 55);
		numMap1.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(232), 0, ResolutionIndependent.resolveDp(29),
						ResolutionIndependent.resolveDp(39)), 56);
		numMap1.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(261), 0, ResolutionIndependent.resolveDp(29),
						ResolutionIndependent.resolveDp(39)), 57);
		
		textNumberKill = Texture2D.make("sc.UI/game/kill_num.png");
	}
	
	/**
	 * Glyphs are 25 by 37 dp at x = 25*i in pass_Numer.png, so '9' reads from x 225.
	 */
	public void CreateNumber3() {
		numMap3 = CharMap.make();
		numMap3.autoRelease();
		numMap3.mapChar(WYRect.make(0, 0, ResolutionIndependent
				.resolveDp(25), ResolutionIndependent.resolveDp(37)), 48);
		numMap3.mapChar(WYRect.make(ResolutionIndependent
				.resolveDp(25), 0, ResolutionIndependent.resolveDp(25),
				ResolutionIndependent.resolveDp(37)), 49);
		numMap3.mapChar(WYRect.make(ResolutionIndependent
				.resolveDp(50), 0, ResolutionIndependent.resolveDp(25),
				ResolutionIndependent.resolveDp(37)), 50);
		numMap3.mapChar(WYRect.make(ResolutionIndependent
				.resolveDp(75), 0, ResolutionIndependent.resolveDp(25),
				ResolutionIndependent.resolveDp(37)), 51);
		numMap3.mapChar(WYRect.make(ResolutionIndependent
				.resolveDp(100), 0, ResolutionIndependent.resolveDp(25),
				ResolutionIndependent.resolveDp(37)), 52);
		numMap3.mapChar(WYRect.make(ResolutionIndependent
				.resolveDp(125), 0, ResolutionIndependent.resolveDp(25),
				ResolutionIndependent.resolveDp(37)), 53);
		numMap3.mapChar(WYRect.make(ResolutionIndependent
				.resolveDp(150), 0, ResolutionIndependent.resolveDp(25),
				ResolutionIndependent.resolveDp(37)), 54);
		numMap3.mapChar(WYRect.make(ResolutionIndependent
				.resolveDp(175), 0, ResolutionIndependent.resolveDp(25),
				ResolutionIndependent.resolveDp(37)), 55);
		numMap3.mapChar(WYRect.make(ResolutionIndependent
				.resolveDp(200), 0, ResolutionIndependent.resolveDp(25),
				ResolutionIndependent.resolveDp(37)), 56);
		numMap3.mapChar(WYRect.make(ResolutionIndependent
				.resolveDp(225), 0, ResolutionIndependent.resolveDp(25),
				ResolutionIndependent.resolveDp(37)), 57);
		passNum = Texture2D.make("dyk/ui/chooselevel/startLevelMenu/pass_Numer.png");
	}

	
	AtlasLabel current_Score;
	String scoreString;
	/**
	 * Score label near the header's top-left, at half scale, starting from currentScore, which is
	 * 0 at construction.
	 */
	private void addCurrentScore() {
		scoreString=String.valueOf(currentScore);
		current_Score = AtlasLabel.make(scoreString,
								passNum, numMap3);
		current_Score.setPosition(top.getWidth() / 10 - 2, top.getHeight() -42);
		current_Score.scale(0.5f);
		top.addChild(current_Score);
	}

	/**
	 * Skips setText when the score has not changed.
	 */
	public void setUIScore(int newScore) {
		if (newScore == lastScore) {return;}
		current_Score.setText(newScore + "");
		lastScore = newScore;
	}
	
	/**
	 * In step mode the label takes the warning colour (238,61,17) at 5 or fewer and otherwise
	 * (255,243,0); in time mode the threshold is 10. For example, 6 steps left keeps the normal
	 * colour and 5 switches it. Both modes store lastStep, so a repeated value returns early.
	 */
	public void setUIStep_Time(int newStep) {
		
		if (newStep == lastStep) {return;}	
		if (scoreortime==true){
			if (newStep==lastStep){
				return;
			}	
			current_Step_Time.setText(newStep + "");
			lastStep = newStep;
			if(newStep<=5){
				current_Step_Time.setColor(WYColor3B.make(238,61,17));
			}
			else {
				current_Step_Time.setColor(WYColor3B.make(255, 243, 0));
			}
		}
		if (newStep != lastStep && scoreortime==false) {
			current_Step_Time.setText(newStep + "");
			lastStep = newStep;
			if(newStep<=10){
				current_Step_Time.setColor(WYColor3B.make(238, 61, 17));
			}
			else {
				current_Step_Time.setColor(WYColor3B.make(255, 243, 0));
			}
		}
	}
	
	
	/**
	 * Starts from the highest score, which is still 0 here because setHighestScore runs later in
	 * the constructor.
	 */
	private void addHighestScore() {
		lb_targetScore = AtlasLabel.make(String.valueOf(getHighestScore()),passNum, numMap3);
		lb_targetScore.setPosition(top.getWidth() / 2, top.getHeight() / 2-5);
		lb_targetScore.setScale(1.0f);
		top.addChild(lb_targetScore);
	}
	
	/**
	 * Drawn with the bitmap font at the same spot as lb_targetScore; setMissionType decides which
	 * label shows.
	 */
	public void addCionCount() {
		lb_targetCion=BitmapFontLabel.make(font, String.valueOf(CionCount));
		lb_targetCion.setPosition(top.getWidth() / 2, top.getHeight() / 2-5);
		top.addChild(lb_targetCion);
	}

	
	/**
	 * The label starts as "0"; update writes the live count.
	 */
	private void addstep_time(int stepTime) {
		current_Step_Time = AtlasLabel.make("0", textNumber, numMap);
		current_Step_Time.setPosition(top.getWidth() - 40, top.getHeight() / 2.0f - 6);
		top.addChild(current_Step_Time);
	}

	/**
	 * CallFunc target of the slide-in; passes "lunchProcess" so the goal banner can start the core
	 * by name.
	 */
	public void moveIn_showPassCondition(){
		onPassCondition(ddbLevel.missionType,"lunchProcess");
	}
	
	/**
	 * Slides leftLayer right and rightLayer left by 480 over 0.4 s with an elastic finish. Only
	 * rightLayer's sequence ends with the named callback, so it fires once.
	 */
	public void moveIn(String  doneCallBack){
		leftLayer.runAction(Sequence.make(MoveBy.make(0.4f, 480, 0),PAction_Elasticity.make(false)));
		
		if (doneCallBack!=null)
			rightLayer.runAction(Sequence.make(MoveBy.make(0.4f, -480, 0),PAction_Elasticity.make(false),CallFunc.make(this, doneCallBack)));
		else{
			rightLayer.runAction(Sequence.make(MoveBy.make(0.4f, -480, 0),PAction_Elasticity.make(false)));
		}
	}
	
	float pastTime;
	
	/**
	 * Per-frame driver, scheduled by the constructor; dt is the frame time in seconds.
	 */
	public void update(float dt) {

		pastTime += dt;

		// Clearing notMoveIn makes the slide-in start once, on the first frame at or past 0.3 s.
		if (notMoveIn && pastTime >= 0.3) {
			moveIn("moveIn_showPassCondition");
			notMoveIn = false;
		}
		
		for (AnimePlayer anime : animePlayers) {
			anime.onUpdate(dt);
		}
		
		// Removal iterates a clone because removeAnimePlayer changes animePlayers, which would
		// break iteration over the list itself.
		ArrayList<AnimePlayer> animePlayersCopy = (ArrayList<AnimePlayer>) animePlayers.clone();
		for (AnimePlayer anime : animePlayersCopy) {
			if (anime.isDisabled()) {
				removeAnimePlayer(anime);
			}
		}
		
		// Re-reads steps left or time left, following scoreortime.
		if(scoreortime==true){
			Step_Time=ddbc.com_StepCounter.getLeftStep();
		}
		else if (scoreortime==false) {
			Step_Time=(int) ddbc.com_timer.getRestTime();
			System.out.println("Step_Time is "+Step_Time);
		}
		
		// Label refresh each frame; the setters skip unchanged values where they cache them.
		setUIStep_Time(Step_Time);
		setCion(ddbc.getCoinCount());
		update_LabelCount();
	}
	/**
	 * Writes the coin count into the coin label.
	 */
	private void setUIBadge(int badge) {
		lb_targetCion.setText(badge + "");
	}

	private void setUITargetScore(int targetScore) {
		lb_targetScore.setText(targetScore + "");
	}

	GamePause gamePause;
	boolean isGamePause;

	/**
	 * The back key is ignored once isWin or isFail is set. Otherwise it creates the pause overlay
	 * on first use and toggles it, unless the overlay reports isPause. Keys that don't return
	 * early go on to super.
	 */
	@Override
	public boolean wyKeyDown(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && pui != null) {
			if (isWin||isFail) {
				return true;
			}
			if (gamePause == null) {
				gamePause = new GamePause(pui);
				super.addChild(gamePause);
			}
			if(gamePause.isPause){
				return true;
			}
			isGamePause = !isGamePause;
			gamePause.isshow(isGamePause);
		}

		return super.wyKeyDown(event);
	}

	/**
	 * Returns true; back key handling is done in wyKeyDown.
	 */
	@Override
	protected boolean onBackButton() {
		return true;
	}

	DDBLevel ddbLevel;

	/**
	 * True for step-limited missions (Coin, Ice, Score) and false for Time; set by
	 * onPassCondition.
	 */
	boolean scoreortime;
	boolean isWin;
	boolean isFail;
	/**
	 * Cleared by update once the slide-in has started.
	 */
	boolean notMoveIn=true;
	GameSuccess gameSuccess;
	
	public void win() {
		// Waits 250 ms on its own thread, then builds the success screen on the GL thread.
		// addstarcount is called after isWin is set, so the star count uses the final score.
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				PThread.sleep(250);
				Director.getInstance().runOnGLThread(new Runnable() {
					@Override
					public void run() {
						LevelSystem.getInstance().onUIWin();
						
						// Reuses the success overlay if one was already made.
						if (gameSuccess == null) {
							gameSuccess = new GameSuccess(pui);
						}
						
						// Takes one physical strength; addstarcount gives one back when the score
						// reaches three stars.
						ActivationManager.getInstance().changedPhysicalStrength(-1);
						isWin = true;
						addstarcount();
						Scene_GameStart.super.addChild(gameSuccess);
					}
				});
			}
		});
		th.start();
	}

	/**
	 * Time missions end at once: the click sound if sound is on, one physical strength taken and
	 * the fail overlay. Step missions show GameNewLife instead. Either buy outcome clears isFail,
	 * so the back key works again.
	 */
	public void Failure() {
		isFail=true;
		LevelSystem.getInstance().onUIFail();
		if (scoreortime==false){
			if(UserSetting.is_SouON){
				AudioManager.playEffect(R.raw.button_press);}
		
		ActivationManager.getInstance().changedPhysicalStrength(-1);
		GameFail gameFail = new GameFail(pui);
		super.addChild(gameFail);
		}
		else {
			GameNewLife gameNewlife = new GameNewLife(pui, new GameBuyIn() {
						
				@Override
				public void buyOk() {
					// A successful buy uses one GAMING_ADD_STEP prop and adds 5 to the step limit.
					boolean isOK =PropManager.getInstance().useProp(PropManager.PropType.GAMING_ADD_STEP);
					if(isOK) {
						isFail=false;
						ddbc.com_StepCounter.stepLimit+=5;
					}
				}
						
				@Override
				public void buyFali() {
					isFail=false;
				}
			});
			super.addChild(gameNewlife);
		}
	}
	
	/**
	 * Shows the goal banner and sets the banner index, GameFail.condition and scoreortime: Coin
	 * gives 1, 2, true; Ice 2, 3, true; Score 0, 0, true; Time 3, 1, false. callBack is handed to
	 * the banner's show. Any other mission type does nothing.
	 */
	public void onPassCondition(DDBLevel.MissionType missionType,String callBack) {
		if(missionType==DDBLevel.MissionType.Coin){
			Action_AchieveTheGoal achieveTheGoal = new Action_AchieveTheGoal(1);
			achieveTheGoal.show(this,callBack);
			super.addChild(achieveTheGoal);
			GameFail.condition = 2;
			scoreortime =true;
		}else if(missionType==DDBLevel.MissionType.Ice){
			Action_AchieveTheGoal achieveTheGoal = new Action_AchieveTheGoal(2);
			achieveTheGoal.show(this,callBack);
			super.addChild(achieveTheGoal);
			GameFail.condition = 3;
			scoreortime =true;
		} else if (missionType==DDBLevel.MissionType.Score){
			Action_AchieveTheGoal achieveTheGoal = new Action_AchieveTheGoal(0);
			achieveTheGoal.show(this,callBack);
			super.addChild(achieveTheGoal);
			GameFail.condition = 0;
			scoreortime=true;
		} else if ((missionType==DDBLevel.MissionType.Time)){
			Action_AchieveTheGoal achieveTheGoal = new Action_AchieveTheGoal(3);
			achieveTheGoal.show(this,callBack);
			super.addChild(achieveTheGoal);
			GameFail.condition = 1;
			scoreortime=false;
		}
	}
	/**
	 * Highest score stored from LevelSystem by the constructor.
	 */
	public int getHighestScore() {
		return _highestScore;
	}

	public void setHighestScore(int highestScore) {
		_highestScore = highestScore;
	}
	
	/**
	 * Holds the level's targetScore, set by the constructor.
	 */
	public int getThroughScore() {
		return _throughScore;
	}

	public void setThroughScore(int throughScore) {
		_throughScore = throughScore;
	}
	
}
