package pzy.libs.plib.PWiyunToolCase;

import com.wiyun.engine.nodes.Node;

/**
 * An anime made of a node that already runs its action: the node is shown as this anime's child,
 * and the anime is finished once the node has no action left.
 */
public class Anime_Action extends Anime {

	Node node;

	public Anime_Action(Node node) {
		this.node = node;
		super.addChild(node);
	}

	public boolean isFinished() {
		return node.getActionCount() == 0;
	}
}
