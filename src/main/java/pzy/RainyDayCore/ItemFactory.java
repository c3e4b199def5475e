package pzy.RainyDayCore;

public abstract class ItemFactory
{
	/*
	*	初始填充时 (x,y) 为格子本身的坐标；补充新元素时 x 为列，y 在地图之外（y >= 行数），
	*	同一列自下而上依次请求，每个新元素请求一次。可以返回 null。
	*/
	public abstract Item makeRandom(int x, int y);
}
