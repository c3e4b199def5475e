package pzy.ddb.DDBCore;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.utils.ZwoptexManager;

import pzy.RainyDayCore.Item;

/**
 * A piece of this game. Its look, its power effect and its bullet are frames of the sheet
 * registered as "0": item_<type>.png, power_<type>.png and bullet_<type>.png.
 */
public class DDBItem extends Item {

    public String getPower() {
        return "power_" + type + ".png";
    }

    public String getBulletTexture() {
        return "bullet_" + type + ".png";
    }

    @Override
    protected Node createNode() {
        return ZwoptexManager.makeSprite("item_" + type + ".png");
    }
}
