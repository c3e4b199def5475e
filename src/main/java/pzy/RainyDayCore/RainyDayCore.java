package pzy.RainyDayCore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

import pzy.PEntityEngine.StateNode;
import pzy.RainyDayCore.scoreConter.Com_ScoreConter;
import pzy.RainyDayCore.stepConter.Com_StepConter;
import pzy.RainyDayCore.timer.Com_Timer;
import pzy.libs.plib.PJavaToolCase.PPoint2D;
import pzy.libs.plib.PJavaToolCase.PPoint2DInt;
import pzy.libs.plib.PWiyunToolCase.AnimePlayer;
import pzy.libs.plib.PWiyunToolCase.IAnimePool;

public class RainyDayCore extends StateNode implements IAnimePool
{
	/*
	*	三消核心：一个自己每帧更新、自己接收触摸的节点。
	*	流程：start -> lunchProcess -> (额外状态) -> lunchMainProcess -> 下落 -> 检查 -> 玩家控制
	*	玩家控制 -> 交换 -> (无效则换回) -> 消除 -> 下落补充 -> 检查(连击+1) -> ... -> 玩家控制
	*/
	static final int Z_TERRAIN = 0;
	static final int Z_ITEM = 1;
	static final int Z_PROP = 2;
	static final int Z_BULLET = 3;
	static final int Z_ANIME = 4;

	static final float SWAP_TIME = 0.15f;
	static final float FALL_SPEED = 1000;
	static final float BURST_TIME = 0.15f;
	static final float SELECTED_SCALE = 1.15f;

	public Level level;
	public ChessBoard chessBoard;
	public Com_ScoreConter com_ScoreCounter;
	public Com_StepConter com_StepCounter;
	public Com_Timer com_timer;

	/** Before lunchProcess: the board is shown, nothing moves, no input. */
	public final EngineState STATE_IDLE = new EngineState();
	public final EngineState STATE_PLAYER_CONTROL = new State_PlayerControl();
	public final State_Swap STATE_SWAP = new State_Swap();
	public final State_Clear STATE_CLEAR = new State_Clear();
	public final EngineState STATE_FALL = new State_Fall();
	public final EngineState STATE_CHECK = new State_Check();
	public final EngineState STATE_SLEF = new EngineState();
	public final EngineState STATE_WAIT = new EngineState();

	EngineState extraState;
	int combo = 0;
	boolean internalClear = false;
	int playerControlCount = 0;
	int swapCount = 0;
	volatile boolean pause = false;

	LinkedList<Runnable> mainThreadQueue = new LinkedList<Runnable>();
	ArrayList<Component> components = new ArrayList<Component>();
	ArrayList<AnimePlayer> animePlayers = new ArrayList<AnimePlayer>();
	ArrayList<AnimePlayer> burstAnimePlayers = new ArrayList<AnimePlayer>();
	ArrayList<Bullet> bullets = new ArrayList<Bullet>();
	ArrayList<AsnyWork> asynWorks = new ArrayList<AsnyWork>();
	ArrayList<Terrain> terrains = new ArrayList<Terrain>();
	ArrayList<Trigger> waitingTriggers = new ArrayList<Trigger>();
	ArrayList<Trigger> delayedTriggers = new ArrayList<Trigger>();
	ArrayList<Float> delayedTimes = new ArrayList<Float>();
	ArrayList<Node> burstingNodes = new ArrayList<Node>();
	ArrayList<Float> burstingTimes = new ArrayList<Float>();

	Item selectedItem;
	WYPoint touchStart;
	boolean touchUsed;

	ArrayList<IL_RaiyDayCore_onStart> l_onStart = new ArrayList<IL_RaiyDayCore_onStart>();
	ArrayList<IL_RaiyDayCore_onEat> l_ItemEaten = new ArrayList<IL_RaiyDayCore_onEat>();
	ArrayList<IL_RaiyDayCore_onItemSwaped> l_onItemSwaped = new ArrayList<IL_RaiyDayCore_onItemSwaped>();
	ArrayList<IL_RaiyDayCore_onSlefModePlayerSelect> l_onSlefModePlayerSelect
		= new ArrayList<IL_RaiyDayCore_onSlefModePlayerSelect>();
	ArrayList<IL_RaryDayCore_onComboFinal> l_onComboFinal = new ArrayList<IL_RaryDayCore_onComboFinal>();
	ArrayList<IL_RainyDayCore_onLevelMessage> l_onLevelMessage
		= new ArrayList<IL_RainyDayCore_onLevelMessage>();

	public RainyDayCore()
	{
		chessBoard = new ChessBoard(this);
		com_ScoreCounter = new Com_ScoreConter();
		com_StepCounter = new Com_StepConter();
		com_timer = new Com_Timer();
		addComponent(com_ScoreCounter);
		addComponent(com_StepCounter);
		addComponent(com_timer);
		setTouchEnabled(true);
		schedule(new TargetSelector(this, "onCoreUpdate(float)", new Object[] {0f}));
	}
	void addComponent(Component com)
	{
		components.add(com);
		com.onComInital(this);
	}

	// ---------------------------------------------------------------- states

	class State_PlayerControl extends EngineState
	{
		@Override
		public void onEnter()
		{
			playerControlCount++;
			fireTriggers();
		}
		@Override
		public void onExit()
		{
			selectItem(null);
		}
	}

	/**
	 * var_list holds the player's last pair (first picked first) until the next swap.
	 */
	public class State_Swap extends EngineState
	{
		public ArrayList<Item> var_list = new ArrayList<Item>();
		boolean swapBack;

		@Override
		public void onEnter()
		{
			swapBack = false;
			swapCount++;
			Item a = var_list.get(0);
			Item b = var_list.get(1);
			publishEvent_onItemSwaped(a, b);
			fireTriggers();
			swapCells(a, b);
		}
		@Override
		public void onUpdate()
		{
			if(isMoving())
			{
				return;
			}
			Item a = var_list.get(0);
			Item b = var_list.get(1);
			if(swapBack)
			{
				setState(STATE_PLAYER_CONTROL);
				return;
			}
			ArrayList<Item> burst = a.getSwapBurst(RainyDayCore.this, b);
			if(burst == null)
			{
				burst = b.getSwapBurst(RainyDayCore.this, a);
			}
			ArrayList<Item> lines = chessBoard.findMatches();
			if(burst == null && lines.size() == 0)
			{
				// No line and no special swap: back they go, and no step is used.
				swapBack = true;
				swapCells(a, b);
				return;
			}
			ArrayList<Item> list = burst != null ? burst : new ArrayList<Item>();
			addOnBoard(list, lines);
			STATE_CLEAR.var_lines = lines;
			com_StepCounter.step();
			combo = 1;
			STATE_CLEAR.var_list = list;
			internalClear = true;
			setState(STATE_CLEAR);
		}
	}

	/**
	 * Takes var_list as the burst set and var_lines as the matched lines in it when entered, and
	 * leaves both new empty lists. The burst itself happens on the first update, then the state
	 * waits for burst animations and bullets.
	 */
	public class State_Clear extends EngineState
	{
		public ArrayList<Item> var_list = new ArrayList<Item>();
		public ArrayList<Item> var_lines = new ArrayList<Item>();
		ArrayList<Item> burstList;
		ArrayList<Item> lineList;
		boolean burstDone;

		@Override
		public void onEnter()
		{
			burstList = var_list;
			var_list = new ArrayList<Item>();
			lineList = var_lines;
			var_lines = new ArrayList<Item>();
			burstDone = false;
			// A clear not reached through a swap or a check (self mode, a dead board, detonation)
			// starts a new chain.
			if(!internalClear)
			{
				combo = 1;
			}
			internalClear = false;
		}
		@Override
		public void onUpdate()
		{
			if(!burstDone)
			{
				burstDone = true;
				preItemBurst(lineList);
				burstItems(burstList);
				return;
			}
			if(burstingNodes.isEmpty() && burstAnimePlayers.isEmpty() && bullets.isEmpty()
					&& !isMoving())
			{
				setState(STATE_FALL);
			}
		}
	}

	class State_Fall extends EngineState
	{
		@Override
		public void onEnter()
		{
			fall();
		}
		@Override
		public void onUpdate()
		{
			if(isMoving())
			{
				return;
			}
			// Items that leave at the bottom (dropOut) go now, and the rest falls again.
			boolean removed = false;
			for(int x = 0; x < chessBoard.cols; x++)
			{
				int y = lowestCell(x);
				Item item = chessBoard.getItemEx(x, y);
				if(item != null && item.dropOut)
				{
					removeItem(item);
					addBurstNode(item.getNode());
					removed = true;
				}
			}
			if(removed)
			{
				fall();
				return;
			}
			setState(STATE_CHECK);
		}
	}

	class State_Check extends EngineState
	{
		@Override
		public void onUpdate()
		{
			ArrayList<Item> lines = chessBoard.findMatches();
			if(lines.size() > 0)
			{
				combo++;
				STATE_CLEAR.var_list = lines;
				STATE_CLEAR.var_lines = lines;
				internalClear = true;
				setState(STATE_CLEAR);
			}
			else
			{
				int c = combo;
				combo = 0;
				if(c > 0)
				{
					publishEvent_onComboFinal(c);
				}
				setState(STATE_PLAYER_CONTROL);
			}
		}
	}

	// ---------------------------------------------------------------- process

	public void setLevel(Level level)
	{
		this.level = level;
	}
	public void setItemSize(int w, int h)
	{
		chessBoard.setCellSize(w, h);
	}
	public void setExtraState(EngineState state)
	{
		this.extraState = state;
	}
	/**
	 * Builds the board from the level (one factory call per cell), places its terrain, takes its
	 * triggers and tells onStart listeners. Play begins only with lunchProcess.
	 */
	public void start()
	{
		chessBoard.build(level.map);
		for(Terrain t : level.terrains)
		{
			addTerrain(t);
		}
		for(int x = 0; x < chessBoard.cols; x++)
		{
			for(int y = 0; y < chessBoard.rows; y++)
			{
				if(chessBoard.valid[x][y])
				{
					Item item = makeItem(x, y);
					if(item != null)
					{
						addItem(x, y, item, true);
					}
				}
			}
		}
		if(level.trigger != null)
		{
			waitingTriggers.addAll(Arrays.asList(level.trigger));
		}
		setState(STATE_IDLE);
		publishEvent_onStart();
	}
	/**
	 * The factory may answer null; it is asked again a few times.
	 */
	Item makeItem(int x, int y)
	{
		Item item = null;
		for(int i = 0; i < 10 && item == null; i++)
		{
			item = level.itemFactory.makeRandom(x, y);
		}
		return item;
	}
	public void lunchProcess()
	{
		if(extraState != null)
		{
			setState(extraState);
		}
		else
		{
			lunchMainProcess();
		}
	}
	/**
	 * The timer starts, the board settles (fall, then check) and play begins.
	 */
	public void lunchMainProcess()
	{
		com_timer.startCount();
		combo = 0;
		setState(STATE_FALL);
	}
	/**
	 * A setState made on the next frame, in order with runOnMainThread work.
	 */
	public void setSafeState(final EngineState state)
	{
		runOnMainThread(new Runnable()
		{
			@Override
			public void run()
			{
				setState(state);
			}
		});
	}
	public void runOnMainThread(Runnable r)
	{
		synchronized(mainThreadQueue)
		{
			mainThreadQueue.add(r);
		}
	}
	public void setPause(boolean pause)
	{
		this.pause = pause;
	}
	public boolean isPause()
	{
		return pause;
	}
	public int getPlayerControlCount()
	{
		return playerControlCount;
	}
	public int getSwapCount()
	{
		return swapCount;
	}
	/**
	 * A hook called once per clear pass, before anything bursts, with the pieces of the lines matched
	 * in it; a piece it takes off the board does not burst.
	 */
	protected void preItemBurst(ArrayList<Item> list)
	{
	}
	public boolean changeToSlefMode()
	{
		if(state == STATE_PLAYER_CONTROL && !pause)
		{
			setState(STATE_SLEF);
			return true;
		}
		return false;
	}
	public void exitSlefMode()
	{
		if(state == STATE_SLEF)
		{
			setState(STATE_PLAYER_CONTROL);
		}
	}
	/**
	 * True while an item on the board carries a prop.
	 */
	public boolean hasPropItem()
	{
		return getPropItems().size() > 0;
	}
	ArrayList<Item> getPropItems()
	{
		ArrayList<Item> ret = new ArrayList<Item>();
		for(Item item : chessBoard.getItems())
		{
			if(item.prop != null)
			{
				ret.add(item);
			}
		}
		return ret;
	}
	/**
	 * Bursts every item that carries a prop, through a clear; it ends in player control even when
	 * there is none.
	 */
	public void DetonatedProps()
	{
		STATE_CLEAR.var_list = getPropItems();
		setState(STATE_CLEAR);
	}

	// ---------------------------------------------------------------- frame

	/**
	 * The core's own frame, scheduled on itself. Nothing moves while paused.
	 */
	public void onCoreUpdate(float delta)
	{
		if(pause)
		{
			return;
		}
		runMainThreadQueue();
		for(Component com : components)
		{
			com.onUpdate(delta);
		}
		updateAsynWorks(delta);
		updateDelayedTriggers(delta);
		updateBullets();
		updateMoves(delta);
		updateBursting(delta);
		updateAnimePlayers(delta);
		updateState();
		updateViews();
	}
	void runMainThreadQueue()
	{
		ArrayList<Runnable> list;
		// Work posted while this runs waits for the next frame.
		synchronized(mainThreadQueue)
		{
			list = new ArrayList<Runnable>(mainThreadQueue);
			mainThreadQueue.clear();
		}
		for(Runnable r : list)
		{
			r.run();
		}
	}
	@SuppressWarnings("unchecked")
	void updateAsynWorks(float delta)
	{
		ArrayList<AsnyWork> copy = (ArrayList<AsnyWork>)asynWorks.clone();
		for(AsnyWork w : copy)
		{
			if(!asynWorks.contains(w))
			{
				continue;
			}
			if(w.update(delta))
			{
				asynWorks.remove(w);
				w.fireCallBack();
			}
		}
	}
	void updateDelayedTriggers(float delta)
	{
		int i = 0;
		while(i < delayedTriggers.size())
		{
			float t = delayedTimes.get(i) - delta;
			if(t <= 0)
			{
				Trigger trigger = delayedTriggers.remove(i);
				delayedTimes.remove(i);
				trigger.excute(this);
			}
			else
			{
				delayedTimes.set(i, t);
				i++;
			}
		}
	}
	@SuppressWarnings("unchecked")
	void updateBullets()
	{
		ArrayList<Bullet> copy = (ArrayList<Bullet>)bullets.clone();
		for(Bullet b : copy)
		{
			b.location.x += b.velocity.x;
			b.location.y += b.velocity.y;
			if(!chessBoard.isInBoard(b.location.x, b.location.y))
			{
				bullets.remove(b);
				if(b.node != null)
				{
					removeChild(b.node, true);
				}
				continue;
			}
			PPoint2D cell = chessBoard.pix2Cell((int)b.location.x, (int)b.location.y);
			if((int)cell.x != b.lastCellX || (int)cell.y != b.lastCellY)
			{
				b.lastCellX = (int)cell.x;
				b.lastCellY = (int)cell.y;
				b.onPassCell(this, b.lastCellX, b.lastCellY);
			}
		}
	}
	void updateMoves(float delta)
	{
		for(Item item : chessBoard.getItems())
		{
			if(item.moveTarget == null)
			{
				continue;
			}
			float dx = item.moveTarget.x - item.location.x;
			float dy = item.moveTarget.y - item.location.y;
			float dist = (float)Math.sqrt(dx * dx + dy * dy);
			float step = item.moveSpeed * delta;
			if(step >= dist)
			{
				item.location.set(item.moveTarget.x, item.moveTarget.y);
				item.moveTarget = null;
			}
			else
			{
				item.location.set(item.location.x + dx / dist * step, item.location.y + dy / dist * step);
			}
		}
	}
	boolean isMoving()
	{
		for(Item item : chessBoard.getItems())
		{
			if(item.moveTarget != null)
			{
				return true;
			}
		}
		return false;
	}
	void updateBursting(float delta)
	{
		int i = 0;
		while(i < burstingNodes.size())
		{
			float t = burstingTimes.get(i) + delta;
			Node node = burstingNodes.get(i);
			if(t >= BURST_TIME)
			{
				burstingNodes.remove(i);
				burstingTimes.remove(i);
				removeChild(node, true);
			}
			else
			{
				burstingTimes.set(i, t);
				node.setScale(1 - t / BURST_TIME);
				i++;
			}
		}
	}
	@SuppressWarnings("unchecked")
	void updateAnimePlayers(float delta)
	{
		ArrayList<AnimePlayer> copy = (ArrayList<AnimePlayer>)animePlayers.clone();
		for(AnimePlayer p : copy)
		{
			p.onUpdate(delta);
			if(p.isDisabled())
			{
				removeAnimePlayer(p);
			}
		}
	}
	/**
	 * Item nodes follow their locations; a prop overlay follows the item's prop field.
	 */
	void updateViews()
	{
		for(Item item : chessBoard.getItems())
		{
			updateView(item);
		}
		for(Bullet b : bullets)
		{
			if(b.node != null)
			{
				b.node.setPosition(b.location.x, b.location.y);
			}
		}
	}
	void updateView(Item item)
	{
		Node node = item.getNode();
		if(node != null)
		{
			node.setPosition(item.location.x, item.location.y);
		}
		if(item.shownProp != item.prop)
		{
			if(item.propNode != null)
			{
				removeChild(item.propNode, true);
			}
			item.shownProp = item.prop;
			item.propNode = item.prop == null ? null : item.prop.getNode();
			if(item.propNode != null)
			{
				addChild(item.propNode, Z_PROP);
			}
		}
		if(item.propNode != null)
		{
			item.propNode.setPosition(item.location.x, item.location.y);
		}
	}

	// ---------------------------------------------------------------- board changes

	/**
	 * A fresh list of the items on the board.
	 */
	public ArrayList<Item> getItems()
	{
		return chessBoard.getItems();
	}
	/**
	 * Puts item into the cell. With snap true it is placed at the cell centre at once; otherwise
	 * it moves there from its own location.
	 */
	public void addItem(int cellX, int cellY, Item item, boolean snap)
	{
		if(!chessBoard.isValidCell(cellX, cellY))
		{
			return;
		}
		chessBoard.set(cellX, cellY, item);
		float cx = chessBoard.getCellCenterX(cellX);
		float cy = chessBoard.getCellCenterY(cellY);
		if(snap)
		{
			item.location.set(cx, cy);
			item.moveTarget = null;
		}
		else
		{
			moveItemTo(item, cx, cy, FALL_SPEED);
		}
		Node node = item.getNode();
		if(node != null)
		{
			addChild(node, Z_ITEM);
		}
		updateView(item);
	}
	/**
	 * Takes the item off the board; its location is kept. Nothing bursts.
	 */
	public void removeItem(Item item)
	{
		PPoint2DInt cell = chessBoard.getCell(item);
		if(cell == null)
		{
			return;
		}
		chessBoard.set(cell.x, cell.y, null);
		item.moveTarget = null;
		if(item == selectedItem)
		{
			selectedItem = null;
		}
		if(item.node != null)
		{
			removeChild(item.node, true);
		}
		if(item.propNode != null)
		{
			removeChild(item.propNode, true);
			item.propNode = null;
			item.shownProp = null;
		}
	}
	/**
	 * neu takes old's cell and location; the terrain stays. Nothing happens if old is not on the
	 * board.
	 */
	public void replaceItem(Item old, Item neu)
	{
		PPoint2DInt cell = chessBoard.getCell(old);
		if(cell == null)
		{
			return;
		}
		removeItem(old);
		addItem(cell.x, cell.y, neu, true);
	}
	void moveItemTo(Item item, float x, float y, float speed)
	{
		item.moveTarget = new PPoint2D(x, y);
		item.moveSpeed = speed;
	}
	void swapCells(Item a, Item b)
	{
		PPoint2DInt ca = chessBoard.getCell(a);
		PPoint2DInt cb = chessBoard.getCell(b);
		chessBoard.set(ca.x, ca.y, b);
		chessBoard.set(cb.x, cb.y, a);
		float dist = Math.abs(ca.x - cb.x) * chessBoard.cellCx + Math.abs(ca.y - cb.y) * chessBoard.cellCy;
		float speed = dist / SWAP_TIME;
		moveItemTo(a, chessBoard.getCellCenterX(cb.x), chessBoard.getCellCenterY(cb.y), speed);
		moveItemTo(b, chessBoard.getCellCenterX(ca.x), chessBoard.getCellCenterY(ca.y), speed);
	}
	int lowestCell(int x)
	{
		for(int y = 0; y < chessBoard.rows; y++)
		{
			if(chessBoard.valid[x][y])
			{
				return y;
			}
		}
		return -1;
	}
	/**
	 * Items fall toward y = 0 (passing cells that don't exist); the empty cells left at the top of
	 * each column are filled bottom-up with new items asked of the factory with a y above the
	 * map, which fall in from above the board.
	 */
	void fall()
	{
		ChessBoard cb = chessBoard;
		for(int x = 0; x < cb.cols; x++)
		{
			ArrayList<Integer> ys = new ArrayList<Integer>();
			ArrayList<Item> column = new ArrayList<Item>();
			for(int y = 0; y < cb.rows; y++)
			{
				if(cb.valid[x][y])
				{
					ys.add(y);
					if(cb.cells[x][y] != null)
					{
						column.add(cb.cells[x][y]);
					}
					cb.cells[x][y] = null;
				}
			}
			for(int i = 0; i < column.size(); i++)
			{
				int y = ys.get(i);
				Item item = column.get(i);
				cb.cells[x][y] = item;
				if(item.location.x != cb.getCellCenterX(x) || item.location.y != cb.getCellCenterY(y))
				{
					moveItemTo(item, cb.getCellCenterX(x), cb.getCellCenterY(y), FALL_SPEED);
				}
			}
			int k = 0;
			for(int i = column.size(); i < ys.size(); i++)
			{
				Item item = makeItem(x, cb.rows + k);
				if(item == null)
				{
					break;
				}
				item.location.set(cb.getCellCenterX(x), cb.getCellCenterY(cb.rows + k));
				addItem(x, ys.get(i), item, false);
				k++;
			}
		}
	}
	/**
	 * Bursts the items now, as part of the running clear: the props they carry fire (each once,
	 * the items they reach burst too), the terrain under each is hit, they leave the board, and
	 * onEat tells of those that burst (items that can't burst stay).
	 */
	void burstItems(ArrayList<Item> list)
	{
		ArrayList<Item> all = new ArrayList<Item>();
		addOnBoard(all, list);
		ArrayList<Prop> fired = new ArrayList<Prop>();
		for(int i = 0; i < all.size(); i++)
		{
			Item item = all.get(i);
			if(item.prop != null && !fired.contains(item.prop) && item.canBurst())
			{
				fired.add(item.prop);
				addOnBoard(all, item.prop.getEffectItems(this, item));
			}
		}
		ArrayList<Item> eaten = new ArrayList<Item>();
		for(Item item : all)
		{
			if(!item.canBurst())
			{
				continue;
			}
			PPoint2DInt cell = chessBoard.getCell(item);
			for(Terrain t : getTerrainList())
			{
				if(t.x == cell.x && t.y == cell.y)
				{
					t.onItemBurst(this);
				}
			}
			removeItem(item);
			addBurstNode(item.node);
			eaten.add(item);
		}
		publishEvent_ItemEaten(eaten, combo);
	}
	/**
	 * Adds the items of from that are on the board and not yet in to.
	 */
	void addOnBoard(ArrayList<Item> to, ArrayList<Item> from)
	{
		for(Item item : from)
		{
			if(chessBoard.getCell(item) != null && !to.contains(item))
			{
				to.add(item);
			}
		}
	}
	public void burstItem(Item item)
	{
		ArrayList<Item> list = new ArrayList<Item>();
		list.add(item);
		burstItems(list);
	}
	void addBurstNode(Node node)
	{
		if(node != null)
		{
			addChild(node, Z_ITEM);
			burstingNodes.add(node);
			burstingTimes.add(0f);
		}
	}
	public ArrayList<Terrain> getTerrainList()
	{
		return new ArrayList<Terrain>(terrains);
	}
	public void addTerrain(Terrain t)
	{
		terrains.add(t);
		t.node = t.createNode();
		if(t.node != null)
		{
			t.node.setPosition(chessBoard.getCellCenterX(t.x), chessBoard.getCellCenterY(t.y));
			addChild(t.node, Z_TERRAIN);
		}
	}
	public void removeTerrain(Terrain t)
	{
		terrains.remove(t);
		if(t.node != null)
		{
			removeChild(t.node, true);
		}
	}
	public void addBullet(Bullet b)
	{
		PPoint2D cell = chessBoard.pix2Cell((int)b.location.x, (int)b.location.y);
		b.lastCellX = (int)cell.x;
		b.lastCellY = (int)cell.y;
		bullets.add(b);
		b.node = b.createNode();
		if(b.node != null)
		{
			b.node.setPosition(b.location.x, b.location.y);
			addChild(b.node, Z_BULLET);
		}
	}
	public void addAsynWork(AsnyWork work)
	{
		asynWorks.add(work);
	}
	public void removeAsynWork(AsnyWork work)
	{
		asynWorks.remove(work);
	}
	@Override
	public void addAnimePlayer(AnimePlayer animePlayer)
	{
		animePlayers.add(animePlayer);
		addChild(animePlayer, Z_ANIME);
	}
	@Override
	public void removeAnimePlayer(AnimePlayer animePlayer)
	{
		animePlayers.remove(animePlayer);
		burstAnimePlayers.remove(animePlayer);
		removeChild(animePlayer, true);
	}
	/**
	 * An anime player the running clear waits for.
	 */
	public void addAnimePlayer_ItemBurst(AnimePlayer animePlayer)
	{
		burstAnimePlayers.add(animePlayer);
		addAnimePlayer(animePlayer);
	}
	/**
	 * The board's lower-left corner in board-local pixels.
	 */
	public PPoint2D getChessBoardLeftButton()
	{
		return new PPoint2D(chessBoard.left, chessBoard.bottom);
	}

	// ---------------------------------------------------------------- triggers

	@SuppressWarnings("unchecked")
	void fireTriggers()
	{
		ArrayList<Trigger> copy = (ArrayList<Trigger>)waitingTriggers.clone();
		for(Trigger t : copy)
		{
			if(t.isSatisfied(this))
			{
				waitingTriggers.remove(t);
				if(t.delay > 0)
				{
					delayedTriggers.add(t);
					delayedTimes.add(t.delay);
				}
				else
				{
					t.excute(this);
				}
			}
		}
	}

	// ---------------------------------------------------------------- touch

	WYPoint toBoard(MotionEvent e)
	{
		WYPoint p = Director.getInstance().convertToGL(e.getX(), e.getY());
		return convertToNodeSpace(p.x, p.y);
	}
	@Override
	public boolean hitTest(float worldX, float worldY)
	{
		WYPoint p = convertToNodeSpace(worldX, worldY);
		return chessBoard.isInBoard(p.x, p.y);
	}
	Item itemAt(WYPoint p)
	{
		PPoint2D cell = chessBoard.pix2Cell((int)Math.floor(p.x), (int)Math.floor(p.y));
		return chessBoard.getItemEx((int)cell.x, (int)cell.y);
	}
	@Override
	public boolean wyTouchesBegan(MotionEvent e)
	{
		if(pause)
		{
			return false;
		}
		WYPoint p = toBoard(e);
		Item item = itemAt(p);
		touchUsed = false;
		if(state == STATE_SLEF)
		{
			touchUsed = true;
			if(item != null)
			{
				publishEvent_onSlefModePlayerSelect(item);
			}
			return true;
		}
		if(state != STATE_PLAYER_CONTROL)
		{
			return true;
		}
		if(item == null || item.frozen)
		{
			selectItem(null);
			return true;
		}
		// A tap on a neighbour of the piece picked before swaps the two.
		if(selectedItem != null && selectedItem != item && isNeighbour(selectedItem, item))
		{
			touchUsed = true;
			trySwap(selectedItem, item);
			return true;
		}
		selectItem(item);
		touchStart = p;
		return true;
	}
	@Override
	public boolean wyTouchesMoved(MotionEvent e)
	{
		dragTo(toBoard(e));
		return true;
	}
	@Override
	public boolean wyTouchesEnded(MotionEvent e)
	{
		dragTo(toBoard(e));
		return true;
	}
	/**
	 * A drag of half a cell or more from the picked piece swaps it with its neighbour that way.
	 */
	void dragTo(WYPoint p)
	{
		if(pause || touchUsed || state != STATE_PLAYER_CONTROL || selectedItem == null || touchStart == null)
		{
			return;
		}
		float dx = p.x - touchStart.x;
		float dy = p.y - touchStart.y;
		int sx = 0;
		int sy = 0;
		if(Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) >= chessBoard.cellCx / 2f)
		{
			sx = dx > 0 ? 1 : -1;
		}
		else if(Math.abs(dy) > Math.abs(dx) && Math.abs(dy) >= chessBoard.cellCy / 2f)
		{
			sy = dy > 0 ? 1 : -1;
		}
		if(sx == 0 && sy == 0)
		{
			return;
		}
		touchUsed = true;
		PPoint2DInt c = chessBoard.getCell(selectedItem);
		Item other = chessBoard.getItemEx(c.x + sx, c.y + sy);
		if(other == null || other.frozen)
		{
			selectItem(null);
			return;
		}
		trySwap(selectedItem, other);
	}
	boolean isNeighbour(Item a, Item b)
	{
		PPoint2DInt ca = chessBoard.getCell(a);
		PPoint2DInt cb = chessBoard.getCell(b);
		return ca != null && cb != null && Math.abs(ca.x - cb.x) + Math.abs(ca.y - cb.y) == 1;
	}
	void selectItem(Item item)
	{
		if(selectedItem != null && selectedItem.node != null)
		{
			selectedItem.node.setScale(1);
		}
		selectedItem = item;
		if(item != null && item.node != null)
		{
			item.node.setScale(SELECTED_SCALE);
		}
	}
	/**
	 * The player swaps a with its neighbour b (both selectable). With a step limit and no step
	 * left, nothing happens.
	 */
	public void trySwap(Item a, Item b)
	{
		selectItem(null);
		if(state != STATE_PLAYER_CONTROL || a.frozen || b.frozen || !isNeighbour(a, b))
		{
			return;
		}
		if(com_StepCounter.stepLimit > 0 && com_StepCounter.getLeftStep() <= 0)
		{
			return;
		}
		ArrayList<Item> pair = new ArrayList<Item>();
		pair.add(a);
		pair.add(b);
		STATE_SWAP.var_list = pair;
		setState(STATE_SWAP);
	}

	// ---------------------------------------------------------------- listeners

	public void addListner_onStart(IL_RaiyDayCore_onStart listner)
	{
		l_onStart.add(listner);
	}
	@SuppressWarnings("unchecked")
	public void publishEvent_onStart()
	{
		ArrayList<IL_RaiyDayCore_onStart> copy = (ArrayList<IL_RaiyDayCore_onStart>)l_onStart.clone();
		for(IL_RaiyDayCore_onStart listener : copy)
		{
			listener.onStart();
		}
	}
	public void addListner_ItemEaten(IL_RaiyDayCore_onEat listner)
	{
		l_ItemEaten.add(listner);
	}
	@SuppressWarnings("unchecked")
	public void publishEvent_ItemEaten(ArrayList<Item> eaten, int combo)
	{
		ArrayList<IL_RaiyDayCore_onEat> copy = (ArrayList<IL_RaiyDayCore_onEat>)l_ItemEaten.clone();
		for(IL_RaiyDayCore_onEat listener : copy)
		{
			listener.onEat(eaten, combo);
		}
	}
	public void addListner_onItemSwaped(IL_RaiyDayCore_onItemSwaped listner)
	{
		l_onItemSwaped.add(listner);
	}
	@SuppressWarnings("unchecked")
	public void publishEvent_onItemSwaped(Item item1, Item item2)
	{
		ArrayList<IL_RaiyDayCore_onItemSwaped> copy
			= (ArrayList<IL_RaiyDayCore_onItemSwaped>)l_onItemSwaped.clone();
		for(IL_RaiyDayCore_onItemSwaped listener : copy)
		{
			listener.onItemMoveed(item1, item2);
		}
	}
	public void addListner_onSlefModePlayerSelect(IL_RaiyDayCore_onSlefModePlayerSelect listner)
	{
		l_onSlefModePlayerSelect.add(listner);
	}
	public void removeListener_onSlefModePlayerSelect(IL_RaiyDayCore_onSlefModePlayerSelect listener)
	{
		l_onSlefModePlayerSelect.remove(listener);
	}
	@SuppressWarnings("unchecked")
	public void publishEvent_onSlefModePlayerSelect(Item item)
	{
		ArrayList<IL_RaiyDayCore_onSlefModePlayerSelect> copy
			= (ArrayList<IL_RaiyDayCore_onSlefModePlayerSelect>)l_onSlefModePlayerSelect.clone();
		for(IL_RaiyDayCore_onSlefModePlayerSelect listener : copy)
		{
			listener.onSlefModePlayerSelect(item);
		}
	}
	public void addListner_onComboFinal(IL_RaryDayCore_onComboFinal listner)
	{
		l_onComboFinal.add(listner);
	}
	@SuppressWarnings("unchecked")
	public void publishEvent_onComboFinal(int combo)
	{
		ArrayList<IL_RaryDayCore_onComboFinal> copy
			= (ArrayList<IL_RaryDayCore_onComboFinal>)l_onComboFinal.clone();
		for(IL_RaryDayCore_onComboFinal listener : copy)
		{
			listener.onComboFinal(combo);
		}
	}
	public void addListner_onLevelMessage(IL_RainyDayCore_onLevelMessage listner)
	{
		l_onLevelMessage.add(listner);
	}
	@SuppressWarnings("unchecked")
	public void publishEvent_onLevelMessage(String msg, Object param)
	{
		ArrayList<IL_RainyDayCore_onLevelMessage> copy
			= (ArrayList<IL_RainyDayCore_onLevelMessage>)l_onLevelMessage.clone();
		for(IL_RainyDayCore_onLevelMessage listener : copy)
		{
			listener.onLevelMessage(msg, param);
		}
	}
}
