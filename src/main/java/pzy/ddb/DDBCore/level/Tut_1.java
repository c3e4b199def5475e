/*
 * Sets up a scripted tutorial level: attachToLevel gives the level an all-zero 5-by-8 map, a fixed
 * item factory and an ordered list of triggers. The factory fills the board from a preset grid of
 * item classes. It serves new items for each column from a per-column queue that ends in random
 * items from DDBCore's sample factory. In each of the first three stages, one trigger freezes all
 * items except two points, sends hand, highlight and message data, and a second trigger clears
 * them after the swap. The fourth stage unfreezes everything and, in a delayed trigger, turns tips
 * and props back on.
 */
package pzy.ddb.DDBCore.level;

import java.util.ArrayList;

import pzy.RainyDayCore.Item;
import pzy.RainyDayCore.ItemFactory;
import pzy.RainyDayCore.Trigger;
import pzy.RainyDayCore.TriggerAction;
import pzy.RainyDayCore.TriggerCondition;
import pzy.RainyDayCore.trigger.action.TA_FreezenItemExcept;
import pzy.RainyDayCore.trigger.action.TA_UnfreezenAllItem;
import pzy.RainyDayCore.trigger.action.TA_sendLevelMessage;
import pzy.RainyDayCore.trigger.action.TA_setAllItemCanBeSelected;
import pzy.RainyDayCore.trigger.condition.TC_onPlayerControl;
import pzy.RainyDayCore.trigger.condition.TC_onSwaped;
import pzy.ddb.DDBCore.DDBCore;
import pzy.ddb.DDBCore.DDBItem;
import pzy.ddb.DDBCore.DDBLevel;
import pzy.ddb.DDBCore.item.Item_Blue;
import pzy.ddb.DDBCore.item.Item_Green;
import pzy.ddb.DDBCore.item.Item_Orange;
import pzy.ddb.DDBCore.item.Item_Purple;
import pzy.ddb.DDBCore.item.Item_Red;
import pzy.ddb.DDBCore.item.Item_Yellow;
import pzy.ddb.DDBCore.trigger.action.TA_setCanUseProp;
import pzy.ddb.DDBCore.trigger.action.TA_setUseTip;
import pzy.libs.plib.PJavaToolCase.PConvert;
import pzy.libs.plib.PJavaToolCase.PPoint2D;

public class Tut_1 extends Tut
{
	Integer [][]map = {
			{0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0},
			{0,0,0,0,0,0,0,0},};

	@Override
	public void attachToLevel(DDBLevel level)
	{
		// Each call builds a new factory and new triggers, so the factory's column counters start
		// at zero for every level this is attached to.
		level.map = map;
		level.trigger = getTrigger();
		level.itemFactory = getItemFactory();
	}
	ItemFactory getItemFactory()
	{
		return new ItemFactory()
		{
			ItemFactory defaultFactory = DDBCore.makeSampleItemFactory();
			Class<Item_Orange> orangeClass = Item_Orange.class;
			Class<Item_Yellow> yellowClass = Item_Yellow.class;
			Class<Item_Blue> blueClass = Item_Blue.class;
			Class<Item_Green> greenClass = Item_Green.class;
			Class<Item_Red> redClass = Item_Red.class;
			Class<Item_Purple> purpleClass = Item_Purple.class;
			// Null marks "make a random item". Every upItems column ends with it, so once a
			// column's preset classes are used up, that column keeps yielding random items.
			Class<?> randomMarker = null;
			Class [][] items = {
							{orangeClass,	blueClass,	orangeClass,	blueClass,		greenClass,		purpleClass,	purpleClass,	greenClass},
							{blueClass,		redClass,	purpleClass,	purpleClass,	redClass,		orangeClass,	purpleClass,	greenClass},
							{orangeClass,	blueClass,	blueClass,		greenClass,		blueClass,		redClass,		orangeClass,	purpleClass},
							{yellowClass,	purpleClass,orangeClass,	purpleClass,	yellowClass,	orangeClass,	redClass,  		greenClass},
							{yellowClass,	greenClass,	yellowClass,	blueClass,		yellowClass,	purpleClass,	yellowClass,	purpleClass},};
			Class<?>[][] upItems = {{randomMarker},
									{randomMarker},
									{randomMarker},
									{blueClass,	greenClass,	randomMarker},
									{blueClass,	yellowClass,randomMarker},
									{purpleClass,	yellowClass,	blueClass,		yellowClass,	greenClass,	blueClass,	redClass,	purpleClass, randomMarker},
									{greenClass,	redClass,	randomMarker},
									{randomMarker}};
			// Index of the next unread entry in each upItems column, one slot per column, all
			// starting at 0.
			int [] pointer ;
			{
				// Runs after the field initializers above it, so items and upItems already exist;
				// from here on, items holds PConvert.arrayToGL's result and is read as
				// items[x][y].
				items = 		PConvert.arrayToGL(items);
				pointer = new int[upItems.length];
			}
			public DDBItem newUpItem(int x)
			{
				// Example for column 3: the first call gives Item_Blue and moves the pointer to 1,
				// the second gives Item_Green and moves it to 2, and every later call lands on the
				// marker and returns a random item without advancing.
				int pointer = this.pointer[x];
				Class<?> clazz = upItems[x][pointer];
				DDBItem ret;
				if(clazz == randomMarker)
				{
					ret = (DDBItem)defaultFactory.makeRandom(0, 0);
				}
				else
				{
					ret = null;
					try
					{
						ret = (DDBItem)clazz.newInstance();
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					// The pointer advances even when instantiation fails and null is returned, so
					// that preset entry is not retried.
					this.pointer[x] = pointer+1;
				}
				return ret;
			}
			public DDBItem newItem(int x,int y)
			{
				Class clazz = items[x][y];
				DDBItem item = null;
				try
				{
					// Needs a public no-argument constructor; on any exception the stack trace is
					// printed and null is returned.
					item =  (DDBItem)clazz.newInstance();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				return item;
			}
			public boolean isGLValid(Object[][] arrayGL,int x,int y)
			{
				// Checks y against the first row's length only, so the grid is treated as
				// rectangular.
				return 	x>=0 && x<arrayGL.length &&
						y>=0 && y<arrayGL[0].length;
			}
			@Override
			public Item makeRandom(int x, int y)
			{
				// Positions inside the preset grid get their fixed class. Any other position, such
				// as one with a negative y, is served from column x's queue and y is ignored, so x
				// must index the eight-entry pointer and upItems arrays.
				return isGLValid(items,x,y)? newItem(x,y):newUpItem(x);
			}
		};
		
	}
	Trigger [] getTrigger()
	{
		ArrayList<Trigger> ret = new ArrayList<>();
		
		{
			//stage 1
			TriggerCondition tc = new TC_onPlayerControl(1);
			TriggerAction ta = new TA_sendLevelMessage("log", "");
			
			
			// Freezes every item except the two at these points, the same points the hand message
			// receives; the highlight message adds two more points.
			TriggerAction jinzhi = new TA_FreezenItemExcept(new PPoint2D(6, 2),new PPoint2D(5, 2));
			TriggerAction hand = new TA_sendLevelMessage("hand",new PPoint2D[]{new PPoint2D(6, 2),new PPoint2D(5, 2)});
			TriggerAction highLight = new TA_sendLevelMessage("highLight",new PPoint2D[]{new PPoint2D(6, 2),new PPoint2D(5, 2)
					,new PPoint2D(5, 4),new PPoint2D(5, 1)});
			TriggerAction msg = new TA_sendLevelMessage("msg", "3 of the same color characters can be eliminated!");
			// Tips and props stay disabled from here until the delayed stage-4 trigger turns them
			// back on.
			TriggerAction jinzhiTip = new TA_setUseTip(false);
			TriggerAction jinzhiProp = new TA_setCanUseProp(false);
			
			Trigger t = new Trigger();
			t.addCondition(tc);
			t.addAction(ta);
			t.addAction(jinzhi);
			t.addAction(hand);
			t.addAction(highLight);
			t.addAction(msg);
			t.addAction(jinzhiTip);
			t.addAction(jinzhiProp);
			ret.add(t);
			
			tc = new TC_onSwaped(1);
			ta = new TA_sendLevelMessage("log", "");
			TriggerAction jieChuJinZhi = new TA_setAllItemCanBeSelected();
			// Null payloads for the same three message keys follow the values sent when the stage
			// began.
			hand = new TA_sendLevelMessage("hand", null);
			highLight = new TA_sendLevelMessage("highLight", null);
			msg = new TA_sendLevelMessage("msg", null);
			
			t = new Trigger();
			t.addCondition(tc);
			t.addAction(ta);
			t.addAction(jieChuJinZhi);
			t.addAction(hand);
			t.addAction(highLight);
			t.addAction(msg);
			ret.add(t);
		}
		{
			//stage 2
			TriggerCondition tc = new TC_onPlayerControl(2);
			TriggerAction ta = new TA_sendLevelMessage("log", "");
			
			
			// Same pattern as stage 1 for the pair (4, 0) and (4, 1), but tip and prop settings
			// are left as they are.
			TriggerAction jinzhi = new TA_FreezenItemExcept(new PPoint2D(4, 0),new PPoint2D(4, 1));
			TriggerAction hand = new TA_sendLevelMessage("hand",new PPoint2D[]{new PPoint2D(4, 1),new PPoint2D(4, 0)});
			TriggerAction highLight = new TA_sendLevelMessage("highLight",new PPoint2D[]{new PPoint2D(4, 1),new PPoint2D(4, 0)
					,new PPoint2D(3, 0),new PPoint2D(5, 0)});
			TriggerAction msg = new TA_sendLevelMessage("msg", "Try dragging down!");
			Trigger t = new Trigger();
			t.addCondition(tc);
			t.addAction(ta);
			t.addAction(jinzhi);
			t.addAction(hand);
			t.addAction(highLight);
			t.addAction(msg);
			ret.add(t);
			
			tc = new TC_onSwaped(2);
			ta = new TA_sendLevelMessage("log", "");
			TriggerAction jieChuJinZhi = new TA_setAllItemCanBeSelected();
			hand = new TA_sendLevelMessage("hand", null);
			highLight = new TA_sendLevelMessage("highLight", null);
			msg = new TA_sendLevelMessage("msg", null);
			
			t = new Trigger();
			t.addCondition(tc);
			t.addAction(ta);
			t.addAction(jieChuJinZhi);
			t.addAction(hand);
			t.addAction(highLight);
			t.addAction(msg);
			ret.add(t);
			
		}
		{
			//stage 3
			TriggerCondition tc = new TC_onPlayerControl(3);
			TriggerAction ta = new TA_sendLevelMessage("log", "");
			
			TriggerAction jinzhi = new TA_FreezenItemExcept(new PPoint2D(5, 4),new PPoint2D(6, 4));
			TriggerAction hand = new TA_sendLevelMessage("hand",new PPoint2D[]{new PPoint2D(5, 4),new PPoint2D(6, 4)});
			TriggerAction highLight = new TA_sendLevelMessage("highLight",new PPoint2D[]{new PPoint2D(5, 4),new PPoint2D(6, 4)
					,new PPoint2D(6, 3),new PPoint2D(6, 2)});
			TriggerAction msg = new TA_sendLevelMessage("msg", "Try again!");

			Trigger t = new Trigger();
			t.addCondition(tc);
			t.addAction(ta);
			t.addAction(jinzhi);
			t.addAction(hand);
			t.addAction(highLight);
			t.addAction(msg);
			ret.add(t);
			
			tc = new TC_onSwaped(3);
			ta = new TA_sendLevelMessage("log", "");
			TriggerAction jieChuJinZhi = new TA_setAllItemCanBeSelected();
			hand = new TA_sendLevelMessage("hand", null);
			highLight = new TA_sendLevelMessage("highLight", null);
			msg = new TA_sendLevelMessage("msg", null);
			
			t = new Trigger();
			t.addCondition(tc);
			t.addAction(ta);
			t.addAction(jieChuJinZhi);
			t.addAction(hand);
			t.addAction(highLight);
			t.addAction(msg);
			ret.add(t);
		}
		{
			//stage 4
			TriggerCondition tc = new TC_onPlayerControl(4);			//点击 stage4
			TriggerAction ta = new TA_sendLevelMessage("log", "");
			
			// The earlier stages end with TA_setAllItemCanBeSelected; this stage uses
			// TA_UnfreezenAllItem.
			TriggerAction jieChuJinZhi = new TA_UnfreezenAllItem();		//解除限制
			TriggerAction msg = new TA_sendLevelMessage("msg",
					"Congratulations, you have mastered the basic elimination rule!\n"
					+ "Try to eliminate three more groups！");						//教程提示
			TriggerAction anime = new TA_sendLevelMessage("anime",null);
			Trigger t = new Trigger();
			t.addCondition(tc);
			t.addAction(ta);
			t.addAction(jieChuJinZhi);
			t.addAction(anime);
			t.addAction(msg);
			ret.add(t);
			
			tc = new TC_onPlayerControl(4);			//点击 stage4
			ta = new TA_sendLevelMessage("log", "");
			msg = new TA_sendLevelMessage("msg",null);							//通知层级逻辑器,关闭提示
			TriggerAction jieChuJinZhiTip = new TA_setUseTip(true);
			TriggerAction jieChuJinZhiProp = new TA_setCanUseProp(true);
			
			t = new Trigger();
			// This trigger has the same condition as the one above and is set apart by
			// setDelay(2). It clears the message and re-enables the tips and props that stage 1
			// disabled.
			t.setDelay(2);
			t.addCondition(tc);
			t.addAction(ta);
			t.addAction(msg);
			t.addAction(jieChuJinZhiTip);
			t.addAction(jieChuJinZhiProp);
			ret.add(t);
		}
		
		return ret.toArray(new Trigger[ret.size()]);
	}
}
