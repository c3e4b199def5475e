package pzy.libs.plib.PWiyunToolCase;

/**
 * Answer of a buy panel: buyOk when the player takes the offer, buyFali when not.
 */
public interface GameBuyIn {

	void buyOk();

	void buyFali();
}
