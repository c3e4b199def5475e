/*
 * A host that adds and removes AnimePlayer nodes.
 */
package pzy.libs.plib.PWiyunToolCase;

public interface IAnimePool
{
	public void addAnimePlayer(AnimePlayer animePlayer);
	public void removeAnimePlayer(AnimePlayer animePlayer);
}
