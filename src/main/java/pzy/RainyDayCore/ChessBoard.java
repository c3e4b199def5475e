package pzy.RainyDayCore;

import java.util.ArrayList;

import pzy.libs.plib.PJavaToolCase.PPoint2D;
import pzy.libs.plib.PJavaToolCase.PPoint2DInt;

public class ChessBoard
{
	/*
	*	棋盘：格子 (x,y)，x 从左往右，y 从下往上；棋盘中心在核心节点的原点上。
	*	cells[x][y] 为该格的元素，valid[x][y] 表示该格存在
	*/
	RainyDayCore rdc;
	Item[][] cells = new Item[0][0];
	boolean[][] valid = new boolean[0][0];
	int cols = 0;
	int rows = 0;
	int cellCx = 50;
	int cellCy = 50;
	float left = 0;
	float bottom = 0;

	ChessBoard(RainyDayCore rdc)
	{
		this.rdc = rdc;
	}
	/**
	 * Builds empty cells from a GL map [x][y]; a null entry is no cell.
	 */
	void build(Integer[][] map)
	{
		cols = map.length;
		rows = cols == 0 ? 0 : map[0].length;
		cells = new Item[cols][rows];
		valid = new boolean[cols][rows];
		for(int x = 0; x < cols; x++)
		{
			for(int y = 0; y < rows; y++)
			{
				valid[x][y] = map[x][y] != null;
			}
		}
		layout();
	}
	void setCellSize(int cx, int cy)
	{
		this.cellCx = cx;
		this.cellCy = cy;
		layout();
	}
	void layout()
	{
		left = -cols * cellCx / 2f;
		bottom = -rows * cellCy / 2f;
	}
	public int getCols()
	{
		return cols;
	}
	public int getRows()
	{
		return rows;
	}
	public int getCellCx()
	{
		return cellCx;
	}
	public int getCellCy()
	{
		return cellCy;
	}
	boolean isValidCell(int x, int y)
	{
		return x >= 0 && x < cols && y >= 0 && y < rows && valid[x][y];
	}
	/**
	 * The item in the cell, or null for an empty cell or one off the board.
	 */
	public Item getItemEx(int x, int y)
	{
		if(x < 0 || x >= cols || y < 0 || y >= rows)
		{
			return null;
		}
		return cells[x][y];
	}
	void set(int x, int y, Item item)
	{
		cells[x][y] = item;
	}
	public float getCellCenterX(int x)
	{
		return left + x * cellCx + cellCx / 2f;
	}
	public float getCellCenterY(int y)
	{
		return bottom + y * cellCy + cellCy / 2f;
	}
	/**
	 * Board-local pixels to the cell that holds them (the inverse of the cell centre).
	 */
	public PPoint2D pix2Cell(int px, int py)
	{
		return new PPoint2D((float)Math.floor((px - left) / cellCx),
				(float)Math.floor((py - bottom) / cellCy));
	}
	boolean isInBoard(float px, float py)
	{
		return px >= left && px < left + cols * cellCx && py >= bottom && py < bottom + rows * cellCy;
	}
	/**
	 * The item's cell, or null when it is not on the board.
	 */
	public PPoint2D getItemCellLocation(Item item)
	{
		PPoint2DInt p = getCell(item);
		return p == null ? null : new PPoint2D(p.x, p.y);
	}
	PPoint2DInt getCell(Item item)
	{
		if(item == null)
		{
			return null;
		}
		for(int x = 0; x < cols; x++)
		{
			for(int y = 0; y < rows; y++)
			{
				if(cells[x][y] == item)
				{
					return new PPoint2DInt(x, y);
				}
			}
		}
		return null;
	}
	public ArrayList<Item> getByType(int type)
	{
		ArrayList<Item> ret = new ArrayList<Item>();
		for(int x = 0; x < cols; x++)
		{
			for(int y = 0; y < rows; y++)
			{
				if(cells[x][y] != null && cells[x][y].type == type)
				{
					ret.add(cells[x][y]);
				}
			}
		}
		return ret;
	}
	ArrayList<Item> getItems()
	{
		ArrayList<Item> ret = new ArrayList<Item>();
		for(int x = 0; x < cols; x++)
		{
			for(int y = 0; y < rows; y++)
			{
				if(cells[x][y] != null)
				{
					ret.add(cells[x][y]);
				}
			}
		}
		return ret;
	}
	boolean canMatch(int x, int y, int type)
	{
		Item item = getItemEx(x, y);
		return item != null && item.canMatch() && item.type == type;
	}
	/**
	 * Every item in a line of 3 or more on the board.
	 */
	ArrayList<Item> findMatches()
	{
		ArrayList<Item> ret = new ArrayList<Item>();
		for(int x = 0; x < cols; x++)
		{
			for(int y = 0; y < rows; y++)
			{
				ArrayList<PPoint2DInt> line = new ArrayList<PPoint2DInt>();
				addLineCells(x, y, line);
				if(line.size() > 0)
				{
					ret.add(cells[x][y]);
				}
			}
		}
		return ret;
	}
	/**
	 * The cells of the line of 3 or more through (x, y), along each axis, or none.
	 */
	void addLineCells(int x, int y, ArrayList<PPoint2DInt> out)
	{
		Item item = getItemEx(x, y);
		if(item == null || !item.canMatch())
		{
			return;
		}
		int l = x;
		int r = x;
		while(canMatch(l - 1, y, item.type))
		{
			l--;
		}
		while(canMatch(r + 1, y, item.type))
		{
			r++;
		}
		if(r - l >= 2)
		{
			for(int i = l; i <= r; i++)
			{
				addCell(out, i, y);
			}
		}
		int d = y;
		int u = y;
		while(canMatch(x, d - 1, item.type))
		{
			d--;
		}
		while(canMatch(x, u + 1, item.type))
		{
			u++;
		}
		if(u - d >= 2)
		{
			for(int i = d; i <= u; i++)
			{
				addCell(out, x, i);
			}
		}
	}
	void addCell(ArrayList<PPoint2DInt> out, int x, int y)
	{
		for(PPoint2DInt p : out)
		{
			if(p.x == x && p.y == y)
			{
				return;
			}
		}
		out.add(new PPoint2DInt(x, y));
	}
	/**
	 * One move the player can make: the two cells to swap first, then the rest of the line the
	 * swap makes. Null when no move is left.
	 */
	public PPoint2DInt[] getTip()
	{
		for(int x = 0; x < cols; x++)
		{
			for(int y = 0; y < rows; y++)
			{
				PPoint2DInt[] tip = tryTip(x, y, x + 1, y);
				if(tip == null)
				{
					tip = tryTip(x, y, x, y + 1);
				}
				if(tip != null)
				{
					return tip;
				}
			}
		}
		return null;
	}
	PPoint2DInt[] tryTip(int x1, int y1, int x2, int y2)
	{
		Item a = getItemEx(x1, y1);
		Item b = getItemEx(x2, y2);
		if(a == null || b == null || a.frozen || b.frozen)
		{
			return null;
		}
		ArrayList<PPoint2DInt> out = new ArrayList<PPoint2DInt>();
		addCell(out, x1, y1);
		addCell(out, x2, y2);
		if(a.getSwapBurst(rdc, b) != null || b.getSwapBurst(rdc, a) != null)
		{
			return out.toArray(new PPoint2DInt[out.size()]);
		}
		cells[x1][y1] = b;
		cells[x2][y2] = a;
		addLineCells(x1, y1, out);
		addLineCells(x2, y2, out);
		cells[x1][y1] = a;
		cells[x2][y2] = b;
		if(out.size() > 2)
		{
			return out.toArray(new PPoint2DInt[out.size()]);
		}
		return null;
	}
}
