package pzy.ddb.DDBCore.bullet;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.utils.ZwoptexManager;

import pzy.RainyDayCore.Bullet;
import pzy.RainyDayCore.Item;
import pzy.RainyDayCore.Prop;
import pzy.RainyDayCore.RainyDayCore;

/**
 * The bullet of the eat-one prop. It flies from its start along its velocity and bursts every
 * piece it passes that can burst (not the coins); the pieces' own props fire as they burst. It
 * carries the pattern of exProp (Prop_Heng: the row), shown over its sprite.
 */
public class DDBBullet_Ex extends Bullet {

	String frame;
	Class<? extends Prop> exProp;

	public DDBBullet_Ex(String frame, Class<? extends Prop> exProp) {
		this.frame = frame;
		this.exProp = exProp;
	}

	@Override
	protected void onPassCell(RainyDayCore rdc, int cellX, int cellY) {
		Item item = rdc.chessBoard.getItemEx(cellX, cellY);
		if (item != null && item.canBurst()) {
			rdc.burstItem(item);
		}
	}

	@Override
	protected Node createNode() {
		Sprite sp = ZwoptexManager.makeSprite(frame);
		try {
			Node overlay = exProp.newInstance().getNode();
			overlay.setPosition(sp.getWidth() / 2, sp.getHeight() / 2);
			sp.addChild(overlay);
		} catch (Exception e) {
		}
		return sp;
	}
}
