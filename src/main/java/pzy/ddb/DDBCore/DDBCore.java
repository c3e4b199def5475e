/*
 * Extends the RainyDayCore match board with this game's rules: scoring, prop items made from large
 * matches, start-of-level and in-game props, end detection per mission type, move tips and UI
 * events. Board events arrive through the overridden hooks preItemBurst, onStateChanged and
 * onComboFinal, and the UI is told through listener lists that each have add, remove and publish
 * methods. In-game props share one pattern: switch the base class into self-selection mode,
 * register a pick listener on the main thread, and on a valid pick apply the effect, unregister
 * the listener and spend the prop. A level ends in stages: a mission listener sets willEnd, the
 * next entry to player control plays the end animation, prop items are detonated until none
 * remain, and only then does finishLevel publish win or loss. setDDBLevel must run before start,
 * because start reads the level's mission type.
 */
package pzy.ddb.DDBCore;

import android.util.Log;

import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.ZwoptexManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;

import pzy.PEntityEngine.IL_PEntityEngine_StateChanged;
import pzy.PEntityEngine.IL_PEntityEngine_preStateChange;
import pzy.PEntityEngine.StateNode.EngineState;
import pzy.RainyDayCore.AsnyWork;
import pzy.RainyDayCore.IL_RaiyDayCore_onSlefModePlayerSelect;
import pzy.RainyDayCore.IL_RaryDayCore_onComboFinal;
import pzy.RainyDayCore.Item;
import pzy.RainyDayCore.ItemFactory;
import pzy.RainyDayCore.Prop;
import pzy.RainyDayCore.RainyDayCore;
import pzy.RainyDayCore.Terrain;
import pzy.RainyDayCore.Work;
import pzy.RainyDayCore.scoreConter.ScoreRule;
import pzy.RainyDayCore.stepConter.IL_StepCounter_onStepLimit;
import pzy.RainyDayCore.timer.IL_Timer_onTimeOut;
import pzy.ddb.DDBCore.DDBLevel.MissionType;
import pzy.ddb.DDBCore.IL_DDBCore_onConfirm.IConfirmCallBack;
import pzy.ddb.DDBCore.IL_DDBCore_onPlayAnime.IPlayAnimeCallBack;
import pzy.ddb.DDBCore.anime.AnimeFactory;
import pzy.ddb.DDBCore.bullet.DDBBullet_Ex;
import pzy.ddb.DDBCore.item.Item_Blue;
import pzy.ddb.DDBCore.item.Item_Green;
import pzy.ddb.DDBCore.item.Item_Magic;
import pzy.ddb.DDBCore.item.Item_Orange;
import pzy.ddb.DDBCore.item.Item_Purple;
import pzy.ddb.DDBCore.item.Item_Red;
import pzy.ddb.DDBCore.item.Item_Yellow;
import pzy.ddb.DDBCore.prop.EAnimeType;
import pzy.ddb.DDBCore.prop.Prop_Boom;
import pzy.ddb.DDBCore.prop.Prop_Heng;
import pzy.ddb.DDBCore.prop.Prop_Shu;
import pzy.ddb.DDBCore.terrain.Ter_Ice;
import pzy.ddb.prop.PropManager;
import pzy.ddb.prop.PropManager.PropType;
import pzy.libs.plib.PJavaToolCase.ICallBack;
import pzy.libs.plib.PJavaToolCase.PMath;
import pzy.libs.plib.PJavaToolCase.PPoint2D;
import pzy.libs.plib.PJavaToolCase.PPoint2DInt;
import pzy.libs.plib.PJavaToolCase.PRandom;
import pzy.libs.plib.PJavaToolCase.PRandomObject;
import pzy.libs.plib.PWiyunToolCase.Anime;
import pzy.libs.plib.PWiyunToolCase.AnimePlayer;

public class DDBCore extends RainyDayCore implements IL_PEntityEngine_StateChanged,
        IL_RaryDayCore_onComboFinal {

    public static boolean isLifte = false;

    /**
     * Praise animation chosen by onComboFinal from the length of a finished combo.
     */
    public static enum EExtraAnime {
        Cool, Great, Nice, Ausem
    }

    /**
     * Builds an item factory whose first call fills a PRandomObject with the six coloured item
     * classes. Every call then instantiates one drawn class through its no-argument constructor.
     * The x and y arguments are not used. If instantiation throws, the exception is swallowed and
     * null is returned.
     */
    public static ItemFactory makeSampleItemFactory() {
        return new ItemFactory() {
            PRandomObject ro;

            @Override
            public Item makeRandom(int x, int y) {
                if (ro == null) {
                    ro = new PRandomObject();
                    ro.add(Item_Blue.class);
                    ro.add(Item_Green.class);
                    ro.add(Item_Orange.class);
                    ro.add(Item_Purple.class);
                    ro.add(Item_Red.class);
                    ro.add(Item_Yellow.class);
                }

                Class<DDBItem> clazz = (Class<DDBItem>) ro.nextObject();
                Item ret = null;
                try {
                    ret = clazz.newInstance();
                } catch (Exception e) {
                }
                return ret;
            }
        };
    }

    /**
     * Score for one clear: each eaten item is worth 20 points plus 10 for each combo step past the
     * first. For example, 4 items in combo 3 give (3 - 1) * 10 + 20 = 40 per item, so 160 in
     * total. Combo 1 gives 20 per item.
     */
    public static ScoreRule makeSampleScoreRule() {
        return new ScoreRule() {

            @Override
            public int getScore(ArrayList<Item> eatenItem, int combe) {
                int socrePerItem = (combe - 1) * 10 + 20;
                int ret = eatenItem.size() * socrePerItem;
                return ret;
            }
        };
    }

    /**
     * Extra state installed by the constructor through setExtraState. On entry it applies the
     * start props given to setStartProp by turning random board items into Item_Magic with a power
     * animation. It then hands control on through lunchMainProcess.
     */
    class ExtraState extends EngineState {
        @Override
        public void onEnter() {
            if (startProps != null) {
                // Props are applied in array order, and any prop other than the two rainbow types
                // is ignored here.
                for (PropType prop : startProps) {
                    if (prop == PropType.START_RAINBOW) {

                        ArrayList<Item> items = DDBCore.super.getItems();
                        // On an empty board there is nothing to replace, so the main process
                        // starts at once and any remaining start props are skipped. The return
                        // keeps lunchMainProcess from being called a second time at the end.
                        if (items.size() == 0) {
                            lunchMainProcess();
                            return;
                        }

                        int count = 0;
                        // Random indexes are drawn until one item that allows props has been
                        // replaced. Items with canNotLaunchProp are passed over and another draw
                        // is made.
                        while (count < 1) {
                            int index = PRandom.nextInt(0, items.size() - 1);
                            Item item = items.get(index);
                            if (!item.canNotLaunchProp) {
                                DDBItem magic = new Item_Magic();

                                Sprite sp1 = ZwoptexManager.makeSprite(magic.getPower());
                                Sprite sp2 = ZwoptexManager.makeSprite(magic.getPower());
                                Anime power = AnimeFactory.makePower(sp1, sp2);
                                power.setScale(2.0f);
                                power.setPosition(item.location.x, item.location.y);
                                DDBCore.super.addAnimePlayer(new AnimePlayer(power));

                                DDBCore.super.replaceItem(item, magic);
                                count++;
                            }
                        }
                    } else if (prop == PropType.START_RAINBOW_X2) {
                        ArrayList<Item> items = DDBCore.super.getItems();
                        if (items.size() == 0) {
                            lunchMainProcess();
                            return;
                        }

                        int count = 0;
                        // Same as START_RAINBOW, but the loop runs until two items have been
                        // turned into Item_Magic.
                        while (count < 2) {
                            int index = PRandom.nextInt(0, items.size() - 1);
                            Item item = items.get(index);
                            if (!item.canNotLaunchProp) {
                                DDBItem magic = new Item_Magic();

                                Sprite sp1 = ZwoptexManager.makeSprite(magic.getPower());
                                Sprite sp2 = ZwoptexManager.makeSprite(magic.getPower());
                                Anime power = AnimeFactory.makePower(sp1, sp2);
                                power.setScale(2.0f);
                                power.setPosition(item.location.x, item.location.y);
                                DDBCore.super.addAnimePlayer(new AnimePlayer(power));

                                DDBCore.super.replaceItem(item, magic);
                                count++;
                            }
                        }
                    }
                }

            }
            // Reached after all start props are handled, or at once when none were set.
            lunchMainProcess();
        }

        @Override
        public void onUpdate() {
            super.onUpdate();
        }
    }

    /**
     * UI message listeners; they receive the prompt strings shown while a prop waits for a pick.
     */
    ArrayList<IL_DDBCore_onUIMessage> l_onUIMessage = new ArrayList<IL_DDBCore_onUIMessage>();

    public void addListner_onUIMessage(IL_DDBCore_onUIMessage listner) {
        this.l_onUIMessage.add(listner);
    }

    public void removeListener_onUIMessage(IL_DDBCore_onUIMessage listener) {
        this.l_onUIMessage.remove(listener);
    }

    public void removeAllListener_onUIMessage() {
        this.l_onUIMessage.clear();
    }

    /**
     * This iterates the live list, unlike the other publish methods, which iterate a clone. A
     * listener here must therefore not add or remove onUIMessage listeners inside its callback.
     */
    public void publishEvent_onUIMessage(String msg) {
        for (IL_DDBCore_onUIMessage listener: l_onUIMessage) {
            listener.onUIMessage(msg);
        }
    }

    /**
     * Level definition, kept for its missionType, on which start and finishLevel branch.
     */
    DDBLevel ddbLevel;
    /**
     * Pending tip-delay work, replaced or removed by setTipTimer.
     */
    AsnyWork timer;
    /**
     * Cells of the move hint last computed by chessBoard.getTip, published when the tip timer
     * fires. Null means no move was found.
     */
    PPoint2DInt[] tip;
    /**
     * Start props from setStartProp, applied by STATE_EXTRA on entry. Null means none.
     */
    PropType[] startProps;
    ArrayList<IL_DDBCore_onEnd> l_onEnd = new ArrayList<IL_DDBCore_onEnd>();

    public void addListner_onEnd(IL_DDBCore_onEnd listner) {
        this.l_onEnd.add(listner);
    }

    public void removeListener_onEnd(IL_DDBCore_onEnd listener) {
        this.l_onEnd.remove(listener);
    }

    public void removeAllListener_onEnd() {
        this.l_onEnd.clear();
    }

    public void publishEvent_onEnd(boolean win) {
        // Dispatch runs over a shallow clone, so a listener may remove itself or add others during
        // its callback without disturbing the iteration. The publish methods below use the same
        // pattern.
        ArrayList<IL_DDBCore_onEnd> copy = (ArrayList<IL_DDBCore_onEnd>) l_onEnd.clone();
        for (IL_DDBCore_onEnd listener: copy) {
            listener.onEnd(win);
        }
    }

    ArrayList<IL_DDBCore_onPlayAnime> l_onPlayAnime = new ArrayList<IL_DDBCore_onPlayAnime>();

    public void addListner_onPlayAnime(IL_DDBCore_onPlayAnime listner) {
        this.l_onPlayAnime.add(listner);
    }

    public void removeListener_onPlayAnime(IL_DDBCore_onPlayAnime listener) {
        this.l_onPlayAnime.remove(listener);
    }

    public void removeAllListener_onPlayAnime() {
        this.l_onPlayAnime.clear();
    }

    /**
     * The callback is passed on to the listeners. onEnd relies on a listener calling onAnimeDone
     * to continue the end sequence.
     */
    public void publishEvent_onPlayAnime(EAnimeType animeType, IPlayAnimeCallBack callBack) {
        ArrayList<IL_DDBCore_onPlayAnime> copy = (ArrayList<IL_DDBCore_onPlayAnime>) l_onPlayAnime
                .clone();
        for (IL_DDBCore_onPlayAnime listener: copy) {
            listener.onPlayAnime(animeType, callBack);
        }
    }

    ArrayList<IL_DDBCore_onConfirm> l_onConfirm = new ArrayList<IL_DDBCore_onConfirm>();

    public void addListner_onConfirm(IL_DDBCore_onConfirm listner) {
        this.l_onConfirm.add(listner);
    }

    public void removeListener_onConfirm(IL_DDBCore_onConfirm listener) {
        this.l_onConfirm.remove(listener);
    }

    public void removeAllListener_onConfirm() {
        this.l_onConfirm.clear();
    }

    /**
     * useProp_addTime uses this to ask for confirmation. Its effect only happens if a listener
     * calls onOk on the callback.
     */
    public void publishEvent_onConfirm(String msg, IConfirmCallBack callBack) {
        ArrayList<IL_DDBCore_onConfirm> copy = (ArrayList<IL_DDBCore_onConfirm>) l_onConfirm.clone();
        for (IL_DDBCore_onConfirm listener: copy) {
            listener.onConfirm(msg, callBack);
        }
    }

    ArrayList<IL_DDBCore_onPropDone> l_onPropDone = new ArrayList<IL_DDBCore_onPropDone>();

    public void addListner_onPropDone(IL_DDBCore_onPropDone listner) {
        this.l_onPropDone.add(listner);
    }

    public void removeListener_onPropDone(IL_DDBCore_onPropDone listener) {
        this.l_onPropDone.remove(listener);
    }

    public void removeAllListener_onPropDone() {
        this.l_onPropDone.clear();
    }

    public void publishEvent_onPropDone(PropType propType) {
        ArrayList<IL_DDBCore_onPropDone> copy = (ArrayList<IL_DDBCore_onPropDone>) l_onPropDone
                .clone();
        for (IL_DDBCore_onPropDone listener: copy) {
            listener.onPropDone(propType);
        }
    }

    ArrayList<IL_DDBCore_onExtraAnime> l_onExtraAnime = new ArrayList<IL_DDBCore_onExtraAnime>();

    public void addListner_onExtraAnime(IL_DDBCore_onExtraAnime listner) {
        this.l_onExtraAnime.add(listner);
    }

    public void removeListener_onExtraAnime(IL_DDBCore_onExtraAnime listener) {
        this.l_onExtraAnime.remove(listener);
    }

    public void removeAllListener_onExtraAnime() {
        this.l_onExtraAnime.clear();
    }

    public void publishEvent_onExtraAnime(EExtraAnime animeType) {
        ArrayList<IL_DDBCore_onExtraAnime> copy = (ArrayList<IL_DDBCore_onExtraAnime>) l_onExtraAnime
                .clone();
        for (IL_DDBCore_onExtraAnime listener: copy) {
            listener.onExtraAnime(animeType);
        }
    }

    ArrayList<IL_DDBCore_onPropItemAppear> l_onPropItemAppear = new ArrayList<IL_DDBCore_onPropItemAppear>();

    public void addListner_onPropItemAppear(IL_DDBCore_onPropItemAppear listner) {
        this.l_onPropItemAppear.add(listner);
    }

    public void removeListener_onPropItemAppear(IL_DDBCore_onPropItemAppear listener) {
        this.l_onPropItemAppear.remove(listener);
    }

    public void removeAllListener_onPropItemAppear() {
        this.l_onPropItemAppear.clear();
    }

    /**
     * Published by preItemBurst each time a match creates a prop item or a magic item.
     */
    public void publishEvent_onPropItemAppear(Item item) {
        ArrayList<IL_DDBCore_onPropItemAppear> copy = (ArrayList<IL_DDBCore_onPropItemAppear>) l_onPropItemAppear
                .clone();
        for (IL_DDBCore_onPropItemAppear listener: copy) {
            listener.onPropItemAppear(item);
        }
    }

    ArrayList<IL_DDBCore_onTip> l_onTip = new ArrayList<IL_DDBCore_onTip>();

    public void addListner_onTip(IL_DDBCore_onTip listner) {
        this.l_onTip.add(listner);
    }

    public void removeListener_onTip(IL_DDBCore_onTip listener) {
        this.l_onTip.remove(listener);
    }

    public void removeAllListener_onTip() {
        this.l_onTip.clear();
    }

    /**
     * A null array tells listeners to hide the current tip.
     */
    public void publishEvent_onTip(PPoint2DInt[] tip) {
        ArrayList<IL_DDBCore_onTip> copy = (ArrayList<IL_DDBCore_onTip>) l_onTip.clone();
        for (IL_DDBCore_onTip listener: copy) {
            listener.onTip(tip);
        }
    }

    /**
     * Each in-game prop has a flag and the pick listener it registers while it waits for a pick.
     * The listener is kept in a field so the done, cancel and cancle methods can unregister it.
     */
    boolean isUseProp_ChangedToBoom;
    IL_RaiyDayCore_onSlefModePlayerSelect callBack_useProp_ChangedToBoom;
    boolean isUseProp_ChangedToTW;
    IL_RaiyDayCore_onSlefModePlayerSelect callBack_useProp_ChangedToTW;
    boolean isUseProp_eatAItem;
    IL_RaiyDayCore_onSlefModePlayerSelect callBack_useProp_eatAItem;
    boolean isUseProp_eatAllItem;
    IL_RaiyDayCore_onSlefModePlayerSelect callBack_useProp_eatAllItem;

    ExtraState STATE_EXTRA = new ExtraState();

    ArrayList<Item> targets = new ArrayList<Item>();

    /**
     * Runs before a batch of matched items bursts. Items are grouped by type, and each group of at
     * least four normal items leaves one item behind as a prop item instead of bursting it. The
     * shape of the group decides the reward.
     */
    @Override
    protected void preItemBurst(ArrayList<Item> list) {
        // Keyed by item type, so every matched item of one type lands in the same group.
        Hashtable<Integer, ArrayList<Item>> table = new Hashtable<Integer, ArrayList<Item>>();
        for (Item item: list) {
            int type = item.type;
            ArrayList<Item> array = table.get(type);
            if (array == null) {
                array = new ArrayList<Item>();
                table.put(type, array);
            }
            array.add(item);
        }

        Collection<ArrayList<Item>> lists = table.values();
        for (ArrayList<Item> l: lists) {

            // Groups of fewer than four items, or of a non-normal type, produce nothing.
            if (l.size() < 4 || !ItemType.isNormalItem(l.get(0).type)) {
                continue;
            }

            boolean hengSame = true;
            boolean zongSame = true;
            PPoint2D p = null;
            boolean first = true;

            // The first item with a known cell becomes the reference. Each later item with a known
            // cell clears hengSame when its y differs and zongSame when its x differs. Items with
            // no cell are ignored.
            for (Item item: l) {
                if (first) {
                    p = super.chessBoard.getItemCellLocation(item);
                    if (p != null) {
                        first = false;
                    }
                    continue;
                }

                PPoint2D nowP = super.chessBoard.getItemCellLocation(item);
                if (nowP != null) {
                    if (nowP.x != p.x) {
                        zongSame = false;
                    }
                    if (nowP.y != p.y) {
                        hengSame = false;
                    }
                }
            }

            // How shape maps to prop: four items at (2,5), (3,5), (4,5) and (5,5) share y, so
            // hengSame holds and Prop_Heng is chosen. Items that all share x give Prop_Shu. An L
            // or T shape clears both flags and gives Prop_Boom.
            Prop prop;
            if (hengSame) {
                prop = new Prop_Heng();
            } else if (zongSame) {
                prop = new Prop_Shu();
            } else {
                prop = new Prop_Boom();
            }

            // The prop item replaces an item the player just swapped when one is in the group, and
            // otherwise a random member of the group.
            ArrayList<Object> inter = PMath.getIntersection(
                    super.STATE_SWAP.var_list, l);
            DDBItem oldItem;
            if (inter.size() == 0) {
                oldItem = (DDBItem) l.get(PRandom.nextInt(0, l.size() - 1));
            } else {
                oldItem = (DDBItem) inter.get(0);
            }

            DDBItem newItem = null;

            // Five or more in one line give an Item_Magic with no prop. Otherwise a fresh instance
            // of the group's own class carries the prop chosen above. For example, a straight five
            // gives Item_Magic, while an L of five gives a same-coloured item with Prop_Boom.
            if (l.size() >= 5 && (hengSame || zongSame)) {
                newItem = new Item_Magic();
            } else {
                try {
                    newItem = (DDBItem) l.get(0).getClass().newInstance();
                } catch (Exception e) {
                }
                newItem.prop = prop;
            }

            list.remove(oldItem); // 防止新增加的prop item在被销毁

            // The cell comes from the removed item's pixel location, so the new item lands exactly
            // where the old one stood.
            super.removeItem(oldItem);
            PPoint2D cp = super.chessBoard.pix2Cell((int) oldItem.location.x,
                    (int) oldItem.location.y);
            super.addItem((int) cp.x, (int) cp.y, newItem, true);

            publishEvent_onPropItemAppear(newItem);

            Sprite sp1 = ZwoptexManager.makeSprite(newItem.getPower());
            Sprite sp2 = ZwoptexManager.makeSprite(newItem.getPower());
            Anime power = AnimeFactory.makePower(sp1, sp2);
            power.scale(2.0f);
            power.setPosition(oldItem.location.x, oldItem.location.y);

            super.addAnimePlayer_ItemBurst(new AnimePlayer(power));
        }
    }

    /**
     * Loads the board's sprite sheet into ZwoptexManager, sets 50 by 50 item cells, installs
     * STATE_EXTRA, and subscribes this object to its own state-change and combo-final events.
     */
    public DDBCore() {
        ZwoptexManager.addZwoptex("0", "rainy_day_core/chessboard/Sheet_res.plist", false,
                Texture2D.make("rainy_day_core/chessboard/Sheet_res.png"), 0);
        super.setItemSize(50, 50);
        super.setExtraState(STATE_EXTRA);
        super.addListner_StateChanged(this);
        super.addListner_onComboFinal(this);
    }

    /**
     * Stores the props applied when STATE_EXTRA is entered, so it must be called before that state
     * is reached.
     */
    public void setStartProp(PropType... props) {
        this.startProps = props;
    }

    /**
     * Gate read by useProp_changeToBoom, useProp_changeToTW, useProp_addTime, useProp_eatAItem and
     * useProp_eatAllItem before they act.
     */
    boolean canUseProp = true;

    /**
     * Starts the bomb prop. It needs canUseProp, at least one GAMING_CHANGE_TO_BOOM in stock, and
     * a successful switch into self-selection mode. It returns true once that mode is entered. The
     * prop is spent only when the player picks an item, through useProp_changeToBoom_done(true).
     */
    public boolean useProp_changeToBoom() {
        boolean result = false;
        if (canUseProp && PropManager.getInstance().getPorpCount(PropType.GAMING_CHANGE_TO_BOOM) > 0) {
            if (super.changeToSlefMode()) {
                super.runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        publishEvent_onUIMessage("Choose one of them turn into bomb character");

                        isUseProp_ChangedToBoom = true;
                        callBack_useProp_ChangedToBoom = new IL_RaiyDayCore_onSlefModePlayerSelect() {

                            @Override
                            public void onSlefModePlayerSelect(Item item) {

                                // Items that cannot take a prop are refused, and the listener
                                // stays registered for another pick.
                                if (item.canNotLaunchProp) {
                                    publishEvent_onUIMessage("Oh, Raccoon Mother cannot be changed!");
                                } else {
                                    DDBItem ddbItem = (DDBItem) item;
                                    Sprite sp1 = ZwoptexManager.makeSprite(ddbItem.getPower());
                                    Sprite sp2 = ZwoptexManager.makeSprite(ddbItem.getPower());
                                    Anime power = AnimeFactory.makePower(sp1, sp2);
                                    power.scale(2.0f);
                                    power.setPosition(ddbItem.location.x, ddbItem.location.y);

                                    DDBCore.super.addAnimePlayer(new AnimePlayer(power));
                                    // The picked item keeps its type and gains a Prop_Boom, the
                                    // same prop preItemBurst gives non-line shapes.
                                    ddbItem.prop = new Prop_Boom();
                                    useProp_changeToBoom_done(true);
                                }
                            }
                        };
                        DDBCore.super.addListner_onSlefModePlayerSelect(callBack_useProp_ChangedToBoom);
                    }
                });
                result = true;
            }
        }
        return result;
    }

    /**
     * Shared end of the bomb prop: it unregisters the pick listener and leaves self mode.
     * decreaseProp is true after a pick and false on cancel, so a cancel leaves the stock
     * unchanged.
     */
    private void useProp_changeToBoom_done(boolean decreaseProp) {
        isUseProp_ChangedToBoom = true;
        isUseProp_ChangedToBoom = false;
        super.removeListener_onSlefModePlayerSelect(callBack_useProp_ChangedToBoom);
        super.exitSlefMode();

        if (decreaseProp) {
            PropManager.getInstance().decreaseProp(PropType.GAMING_CHANGE_TO_BOOM, 1);
            publishEvent_onPropDone(PropType.GAMING_CHANGE_TO_BOOM);
        }
    }

    public void useProp_changeToBoom_calcel() {
        useProp_changeToBoom_done(false);
    }

    /**
     * Same flow as useProp_changeToBoom but with the GAMING_TW stock, and the picked item receives
     * a line prop instead of a bomb.
     */
    public boolean useProp_changeToTW() {
        boolean result = false;
        if (canUseProp && PropManager.getInstance().getPorpCount(PropType.GAMING_TW) > 0) {
            if (super.changeToSlefMode()) {
                super.runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        publishEvent_onUIMessage("Choose one of them turn into rainbow character");

                        isUseProp_ChangedToTW = true;
                        callBack_useProp_ChangedToTW = new IL_RaiyDayCore_onSlefModePlayerSelect() {

                            @Override
                            public void onSlefModePlayerSelect(Item item) {

                                if (item.canNotLaunchProp) {
                                    publishEvent_onUIMessage("Oh, Raccoon Mother cannot be changed!");
                                } else {
                                    DDBItem ddbItem = (DDBItem) item;
                                    Sprite sp1 = ZwoptexManager.makeSprite(ddbItem.getPower());
                                    Sprite sp2 = ZwoptexManager.makeSprite(ddbItem.getPower());
                                    Anime power = AnimeFactory.makePower(sp1, sp2);
                                    power.scale(2.0f);
                                    power.setPosition(ddbItem.location.x, ddbItem.location.y);
                                    DDBCore.super.addAnimePlayer(new AnimePlayer(power));

                                    // A draw of 1 gives Prop_Heng, and any other value gives
                                    // Prop_Shu.
                                    int rdm = PRandom.nextInt(1, 2);
                                    Prop rdmProp;
                                    if (rdm == 1) {
                                        rdmProp = new Prop_Heng();
                                    } else {
                                        rdmProp = new Prop_Shu();
                                    }

                                    ddbItem.prop = rdmProp;
                                    useProp_changeToTW_done(true);
                                }
                            }
                        };
                        DDBCore.super.addListner_onSlefModePlayerSelect(callBack_useProp_ChangedToTW);
                    }
                });

                result = true;
            }
        }
        return result;
    }

    /**
     * Unregisters every pick listener that any prop has stored, then leaves self mode, whichever
     * prop was waiting. The stock is not touched, and the isUseProp flags are left as they are.
     */
    public void cancle() {
        if (callBack_useProp_eatAllItem != null) {
            super.removeListener_onSlefModePlayerSelect(callBack_useProp_eatAllItem);
        }
        if (callBack_useProp_eatAItem != null) {
            super.removeListener_onSlefModePlayerSelect(callBack_useProp_eatAItem);
        }
        if (callBack_useProp_ChangedToBoom != null) {
            super.removeListener_onSlefModePlayerSelect(callBack_useProp_ChangedToBoom);
        }
        if (callBack_useProp_ChangedToTW != null) {
            super.removeListener_onSlefModePlayerSelect(callBack_useProp_ChangedToTW);
        }
        super.exitSlefMode();
    }

    private void useProp_changeToTW_done(boolean decreaseProp) {
        isUseProp_ChangedToTW = true;
        isUseProp_ChangedToTW = false;
        super.removeListener_onSlefModePlayerSelect(callBack_useProp_ChangedToTW);
        super.exitSlefMode();

        if (decreaseProp) {
            PropManager.getInstance().decreaseProp(PropType.GAMING_TW, 1);
            publishEvent_onPropDone(PropType.GAMING_TW);
        }
    }

    /**
     * Ends the line prop without spending it.
     */
    public void useProp_changeToTW_calcel() {
        useProp_changeToTW_done(false);
    }

    /**
     * Adds 5 to the step limit, so a limit of 20 becomes 25. The only checks are that the board is
     * not in self mode and that the stock is positive. The prop is used and the limit raised later
     * on the main thread, so a true result means the work was queued.
     */
    public boolean useProp_addStep() {
        boolean result = false;
        if (state != STATE_SLEF) {
            if (PropManager.getInstance().getPorpCount(PropType.GAMING_ADD_STEP) > 0) {

                super.runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        if (PropManager.getInstance().useProp(PropType.GAMING_ADD_STEP)) {
                            com_StepCounter.stepLimit = com_StepCounter.stepLimit + 5;
                            publishEvent_onPropDone(PropType.GAMING_ADD_STEP);
                        }
                    }
                });
                result = true;
            }
        }
        return result;
    }

    /**
     * Adds 30 to the time limit after confirmation. PropManager.useProp is called before the
     * confirm event is published. The limit grows only when a listener calls onOk, for example
     * from 60 to 90.
     */
    public boolean useProp_addTime() {
        boolean result = false;
        if (canUseProp && state != STATE_SLEF) {
            if (PropManager.getInstance().useProp(PropType.GAMING_ADD_TIME)) {

                String msg = "Confirm to use prop to increase 30 secs time limit？";
                IConfirmCallBack callBack = new IConfirmCallBack() {

                    @Override
                    public void onOk() {
                        DDBCore.super.runOnMainThread(new Runnable() {

                            @Override
                            public void run() {
                                com_timer.timeLimit = com_timer.timeLimit + 30;
                                publishEvent_onPropDone(PropType.GAMING_ADD_TIME);
                            }
                        });
                    }

                    @Override
                    public void onCalcel() {

                    }
                };
                publishEvent_onConfirm(msg, callBack);
                result = true;
            }
        }
        return result;
    }

    /**
     * Clears along the row of a picked item. The pick is cleared through STATE_CLEAR, and two
     * DDBBullet_Ex carrying Prop_Heng fly out from it to the left and right. The stock is
     * decreased only inside the pick listener.
     */
    public boolean useProp_eatAItem() {
        boolean result = false;
        if (canUseProp && PropManager.getInstance().getPorpCount(PropType.GAMING_EATE_A_ITEM) > 0) {
            if (super.changeToSlefMode()) {
                super.runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        publishEvent_onUIMessage("Choose a character to eliminate the 5 similar characters in same row");

                        isUseProp_eatAItem = true;
                        callBack_useProp_eatAItem = new IL_RaiyDayCore_onSlefModePlayerSelect() {

                            @Override
                            public void onSlefModePlayerSelect(Item item) {

                                // Magic items, type 7 and coins are refused. The listener stays
                                // registered for another pick.
                                if (item instanceof Item_Magic) {
                                    publishEvent_onUIMessage("Oh, Raccoon Mother cannot be changed!");
                                    return;
                                } else if (item.type == 7) { // ice cube
                                    publishEvent_onUIMessage("Oh, cannot eliminate ice cube");
                                    return;
                                }else if(item.type == ItemType.COIN){ // coin
                                    publishEvent_onUIMessage("Oh, cannot eliminate medal");
                                    return;
                                }

                                // Stored in the exProp field and handed to both bullets below as
                                // their prop class.
                                exProp = Prop_Heng.class;

                                ArrayList<Item> list = new ArrayList<Item>();
                                list.add(item);
                                // Makes the picked item the only target of STATE_CLEAR before that
                                // state is entered.
                                STATE_CLEAR.var_list = list;
                                setState(STATE_CLEAR);

                                isUseProp_eatAItem = false;
                                removeListener_onSlefModePlayerSelect(callBack_useProp_eatAItem);

                                // Spent only here, after a valid pick has started the clear.
                                PropManager.getInstance().decreaseProp(PropType.GAMING_EATE_A_ITEM, 1);
                                publishEvent_onPropDone(PropType.GAMING_EATE_A_ITEM);

                                DDBItem ddbItem = (DDBItem) item;
                                DDBBullet_Ex bullet = new DDBBullet_Ex(ddbItem.getBulletTexture(),
                                        exProp);
                                // Opposite x velocities of 20 and -20, with no y component, send
                                // the two bullets both ways along the picked item's row.
                                bullet.velocity.set(20, 0);
                                bullet.location.setLocation(item.location.x, item.location.y);
                                addBullet(bullet);

                                DDBBullet_Ex bullet1 = new DDBBullet_Ex(ddbItem.getBulletTexture(),
                                        exProp);
                                bullet1.velocity.set(-20, 0);
                                bullet1.location.setLocation(item.location.x, item.location.y);
                                addBullet(bullet1);
                            }
                        };
                        DDBCore.super.addListner_onSlefModePlayerSelect(callBack_useProp_eatAItem);
                    }
                });
                result = true;
            }
        }
        return result;
    }

    /**
     * Leaves pick mode without spending the prop.
     */
    public void useProp_eatAItem_calcel() {
        isUseProp_eatAItem = true;
        isUseProp_eatAItem = false;
        super.removeListener_onSlefModePlayerSelect(callBack_useProp_eatAItem);

        super.exitSlefMode();
    }

    /**
     * exProp is the prop class given to the bullets of useProp_eatAItem.
     */
    Class<? extends Prop> exProp;
    Class<? extends Prop> propClass;

    /**
     * Turns a picked item into an Item_Magic in the same cell. It returns true once self mode is
     * entered. The stock is decreased only after a valid pick. Picking an Item_Magic is refused,
     * and the listener stays registered.
     */
    public boolean useProp_eatAllItem() {
        boolean result = false;
        if (canUseProp && PropManager.getInstance().getPorpCount(PropType.GAMING_EATE_ALL) > 0) {

            propClass = null;

            if (super.changeToSlefMode()) {
                result = true;
                super.runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        publishEvent_onUIMessage("Choose a character to turn into raccoon mother");

                        isUseProp_eatAllItem = true;
                        callBack_useProp_eatAllItem = new IL_RaiyDayCore_onSlefModePlayerSelect() {

                            @Override
                            public void onSlefModePlayerSelect(Item item) {

                                if (item instanceof Item_Magic) {
                                    publishEvent_onUIMessage("Oh, Raccoon Mother cannot be changed!");
                                    return;
                                }

                                DDBItem ddbItem = (DDBItem) item;

                                Sprite sp1 = ZwoptexManager.makeSprite(ddbItem.getPower());
                                Sprite sp2 = ZwoptexManager.makeSprite(ddbItem.getPower());
                                Anime power = AnimeFactory.makePower(sp1, sp2);
                                power.scale(2.0f);
                                power.setPosition(ddbItem.location.x, ddbItem.location.y);
                                DDBCore.super.addAnimePlayer(new AnimePlayer(power));

                                DDBCore.super.removeItem(ddbItem);

                                DDBItem itemNew = new Item_Magic();

                                // The cell comes from the removed item's pixel location, so the
                                // magic item takes its place.
                                PPoint2D cp = DDBCore.super.chessBoard.pix2Cell(
                                        (int) ddbItem.location.x, (int) ddbItem.location.y);
                                DDBCore.super.addItem((int) cp.x, (int) cp.y, itemNew, true);

                                DDBCore.super.exitSlefMode();

                                isUseProp_eatAllItem = false;
                                removeListener_onSlefModePlayerSelect(callBack_useProp_eatAllItem);

                                PropManager.getInstance().decreaseProp(PropType.GAMING_EATE_ALL, 1);
                                publishEvent_onPropDone(PropType.GAMING_EATE_ALL);
                            }
                        };
                        DDBCore.super.addListner_onSlefModePlayerSelect(callBack_useProp_eatAllItem);
                    }
                });
            }
        }
        return result;
    }

    public void useProp_eatAl_calcel() {
        isUseProp_eatAllItem = true;
        isUseProp_eatAllItem = false;
        super.removeListener_onSlefModePlayerSelect(callBack_useProp_eatAllItem);

        super.exitSlefMode();
    }

    /**
     * Must run before start. The DDBLevel is kept for its missionType, and its toLevel conversion
     * configures the base class.
     */
    public void setDDBLevel(DDBLevel ddbLevel) {
        this.ddbLevel = ddbLevel;
        super.setLevel(ddbLevel.toLevel());
    }

    /**
     * After the base class starts, this registers the end condition for the mission type. Score,
     * Ice and Coin end when the step limit is hit, and Time ends on timeout. Each listener removes
     * itself when it fires. The step and coin listeners only set willEnd, so the end waits for the
     * next entry to player control.
     */
    @Override
    public void start() {
        super.start();

        if (this.ddbLevel.missionType == MissionType.Score) {
            com_StepCounter.addListner_onStepLimit(new IL_StepCounter_onStepLimit() {

                @Override
                public void onStepLimit() {
                    com_StepCounter.removeListener_onStepLimit(this);
                    setNextPlayerControlStateEnd();
                }
            });
        } else if (this.ddbLevel.missionType == MissionType.Ice) {
            com_StepCounter.addListner_onStepLimit(new IL_StepCounter_onStepLimit() {

                @Override
                public void onStepLimit() {
                    com_StepCounter.removeListener_onStepLimit(this);
                    setNextPlayerControlStateEnd();
                }
            });
        } else if (this.ddbLevel.missionType == MissionType.Coin) {
            com_StepCounter.addListner_onStepLimit(new IL_StepCounter_onStepLimit() {

                @Override
                public void onStepLimit() {
                    com_StepCounter.removeListener_onStepLimit(this);
                    setNextPlayerControlStateEnd();
                }
            });
            // Coin levels also end early. This happens when the board is about to enter player
            // control and no coin item is left.
            super.addListner_preStateChange(new IL_PEntityEngine_preStateChange() {

                @Override
                public void preStateChange(EngineState oldState, EngineState newState) {
                    // Checked each time player control is about to begin. When no coin item is
                    // left, the listener removes itself and requests the end.
                    if (newState == STATE_PLAYER_CONTROL) {
                        ArrayList<Item> coins = chessBoard.getByType(ItemType.COIN);
                        if (coins.size() == 0) {
                            DDBCore.super.removeListener_preStateChange(this);
                            setNextPlayerControlStateEnd();
                        }
                    }
                }
            });
        } else if (this.ddbLevel.missionType == MissionType.Time) {
            // A timeout outside player control waits for the board to return to player control.
            // While the player has control, the end starts at once.
            com_timer.addListner_onTimeOut(new IL_Timer_onTimeOut() {

                @Override
                public void onTimeOut() {
                    com_timer.removeListener_onTimeOut(this);

                    if (state != STATE_PLAYER_CONTROL) {
                        setNextPlayerControlStateEnd();
                    } else {
                        onEnd();
                    }
                }
            });
        }
    }

    /**
     * Starts the end sequence. The board waits in STATE_WAIT while the end animation plays. Then,
     * on the main thread, it returns to player control and detonates the remaining prop items
     * through waitUntilNoPropItem.
     */
    private void onEnd() {
        super.setSafeState(STATE_WAIT);
        publishEvent_onPlayAnime(EAnimeType.DongDongBao, new IPlayAnimeCallBack() {

            @Override
            public void onAnimeDone() {
                runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        setState(STATE_PLAYER_CONTROL);

                        waitUntilNoPropItem();
                    }
                });
            }
        });
    }

    /**
     * willEnd is a pending end request from setNextPlayerControlStateEnd. It is consumed at the
     * next entry to player control unless isEnded is set.
     */
    boolean willEnd;
    boolean isEnded;

    /**
     * Entering player control either starts a pending end or refreshes the move tip. Leaving
     * player control hides the tip.
     */
    @Override
    public void onStateChanged(EngineState oldState, EngineState newState) {
        if (newState == STATE_PLAYER_CONTROL) {
            if (willEnd && !isEnded) {
                onEnd();
                // Cleared so that one request starts the end sequence only once.
                willEnd = false;
            } else {
                super.removeAsynWork(timer);
                publishEvent_onTip(null);

                if (useTip) {
                    // A null tip means no move is available. Every board item is then added to
                    // STATE_CLEAR's list and that state is entered, with any exception ignored.
                    tip = chessBoard.getTip();
                    if (tip == null) {
                        try{
                            STATE_CLEAR.var_list.addAll(super.getItems());
                            setState(STATE_CLEAR);
                        }catch(Exception e){}
                    }
                    // The tip shows after the delay in setTipTimer unless the state changes first.
                    setTipTimer(true);
                }
            }
        } else {
            // Any state other than player control cancels the pending tip and hides the shown one.
            setTipTimer(false);
        }
    }

    /**
     * Maps the length of a finished combo to a praise animation: 2 gives Cool, 3 Great, 4 Nice,
     * and 5 or more Ausem. Combos of 0 or 1 publish nothing.
     */
    @Override
    public void onComboFinal(int combo) {
        EExtraAnime animeType = null;
        if (combo == 2) {
            animeType = EExtraAnime.Cool;
        } else if (combo == 3) {
            animeType = EExtraAnime.Great;
        } else if (combo == 4) {
            animeType = EExtraAnime.Nice;
        } else if (combo >= 5) {
            animeType = EExtraAnime.Ausem;
        }

        if (animeType != null) {
            publishEvent_onExtraAnime(animeType);
        }
    }

    /**
     * Win rules: Score and Time need the target score. Ice needs no Ter_Ice left plus the target
     * score. Coin needs no coin item left, regardless of score.
     */
    private void finishLevel() {

        boolean win = false;
        if (this.ddbLevel.missionType == MissionType.Score) {
            if(com_ScoreCounter.hasAchievedTargetScore()){
                win = true;
            }
            else{
                win = false;
            }
        } else if (this.ddbLevel.missionType == MissionType.Ice) {
           if(!hasIceTerrian() && com_ScoreCounter.hasAchievedTargetScore()){
               win = true;
           }else{
               win = false; 
           }
        } else if (this.ddbLevel.missionType == MissionType.Coin) {
            // win keeps its false default while any coin remains.
            ArrayList<Item> coins = chessBoard.getByType(ItemType.COIN);
           if(coins.size() == 0){
               win = true;
           }
        } else if (this.ddbLevel.missionType == MissionType.Time) {
            if(com_ScoreCounter.hasAchievedTargetScore()){
                win = true;
            }
            else{
                win = false;
            }
        }

        publishEvent_onEnd(win);
        if(isLifte)Log.e("adfdsa", "msg");
        if (this.ddbLevel.missionType == MissionType.Score) {
            com_StepCounter.addListner_onStepLimit(new IL_StepCounter_onStepLimit() {

                @Override
                public void onStepLimit() {
                    com_StepCounter.removeListener_onStepLimit(this);
                    setNextPlayerControlStateEnd();
                }
            });
        } else if (this.ddbLevel.missionType == MissionType.Ice) {
            com_StepCounter.addListner_onStepLimit(new IL_StepCounter_onStepLimit() {

                @Override
                public void onStepLimit() {
                    com_StepCounter.removeListener_onStepLimit(this);
                    setNextPlayerControlStateEnd();
                }
            });
        } else if (this.ddbLevel.missionType == MissionType.Coin) {
            com_StepCounter.addListner_onStepLimit(new IL_StepCounter_onStepLimit() {

                @Override
                public void onStepLimit() {
                    com_StepCounter.removeListener_onStepLimit(this);
                    setNextPlayerControlStateEnd();
                }
            });
            super.addListner_preStateChange(new IL_PEntityEngine_preStateChange() {

                @Override
                public void preStateChange(EngineState oldState, EngineState newState) {
                    if (newState == STATE_PLAYER_CONTROL) {
                        ArrayList<Item> coins = chessBoard.getByType(ItemType.COIN);
                        if (coins.size() == 0) {
                            DDBCore.super.removeListener_preStateChange(this);
                            setNextPlayerControlStateEnd();
                        }
                    }
                }
            });
        } else if (this.ddbLevel.missionType == MissionType.Time) {
            com_timer.addListner_onTimeOut(new IL_Timer_onTimeOut() {

                @Override
                public void onTimeOut() {
                    com_timer.removeListener_onTimeOut(this);

                    if (state != STATE_PLAYER_CONTROL) {
                        setNextPlayerControlStateEnd();
                    } else {
                        onEnd();
                    }
                }
            });
        }
    }
    
    public void setNewState(){
        
    }

    /**
     * Registers a one-shot listener for the next entry to player control, then detonates the prop
     * items on the board. If prop items remain at that entry, the same step repeats. Once none
     * remain, finishLevel runs. The listener is registered first, so a return to player control
     * that the detonations cause is seen.
     */
    private void waitUntilNoPropItem() {

        addListner_StateChanged(new IL_PEntityEngine_StateChanged() {

            @Override
            public void onStateChanged(EngineState oldState, EngineState newState) {
                if (newState == STATE_PLAYER_CONTROL) {
                    removeListener_StateChanged(this);

                    // Any prop item still on the board starts another round of detonation before
                    // the result is decided.
                    if (hasPropItem()) {
                        waitUntilNoPropItem();
                    } else {
                        finishLevel();
                    }
                }
            }
        });
        DetonatedProps();
    }

    /**
     * Requests the end without starting it. onStateChanged acts on the request the next time the
     * board enters player control.
     */
    public void setNextPlayerControlStateEnd() {
        this.willEnd = true;
    }

    /**
     * True while any terrain on the board is a Ter_Ice. An Ice mission needs this to be false to
     * win.
     */
    private boolean hasIceTerrian() {
        ArrayList<Terrain> t = super.getTerrainList();
        for (Terrain terrain: t) {
            if (terrain instanceof Ter_Ice) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Number of coin items now on the board, the count that a Coin mission must bring to zero.
     */
    public int getCoinCount(){
        return chessBoard.getByType(ItemType.COIN).size();
    }

    /**
     * With show true, this replaces any pending tip work with a new AsnyWork. The work adds each
     * update's delta to pastTime, finishes once the total reaches 10, and then publishes the tip
     * field. For example, updates of 0.5 finish after 20 updates. With show false, it cancels the
     * work and hides the tip. Removing the old work first keeps at most one tip timer pending.
     */
    private void setTipTimer(boolean show) {
        if (show) {
            super.removeAsynWork(this.timer);
            publishEvent_onTip(null);

            this.timer = new AsnyWork(new Work() {

                float pastTime = 0;
                float targetTime = 10;

                @Override
                public void onUpdate(float delta) {
                    super.onUpdate(delta);

                    pastTime += delta;
                    if (pastTime >= targetTime) {
                        super.done(true);
                    }
                }
            }, new ICallBack() {

                @Override
                public void excute() {
                    // Reads the tip field only when the timer fires, so it publishes the hint
                    // computed at the latest entry to player control.
                    publishEvent_onTip(tip);
                }
            });
            super.addAsynWork(timer);
        } else {
            super.removeAsynWork(this.timer);
            publishEvent_onTip(null);
        }
    }
    
    boolean useTip = true;
    /**
     * Turning tips off hides any tip at once. Turning them on while the player has control starts
     * the delay at once instead of waiting for the next state change.
     */
    public void  setUseTip(boolean use){
        useTip = use;
        if(!use){
            setTipTimer(false);
        }else if(this.state == STATE_PLAYER_CONTROL){
            setTipTimer(true);
        }
    }
    public boolean isUseTip(){
        return this.useTip;
    }

    public void setCanUseProp(boolean b) {
        this.canUseProp = b;
    }

    /**
     * Returns the gate set by setCanUseProp.
     */
    public boolean canUserProp() {
        return this.canUseProp;
    }
}
