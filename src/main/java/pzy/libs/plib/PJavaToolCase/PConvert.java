package pzy.libs.plib.PJavaToolCase;

import java.lang.reflect.Array;

public class PConvert
{
	/**
	 * Turns an array written [row][col], row 0 at the top, into [x][y] with y counted from the
	 * bottom: result[x][y] = src[rows-1-y][x]. The result keeps src's element type.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[][] arrayToGL(T[][] src)
	{
		int rows = src.length;
		int cols = rows == 0 ? 0 : src[0].length;
		Class<?> rowType = src.getClass().getComponentType();
		T[][] ret = (T[][]) Array.newInstance(rowType, cols);
		for(int x = 0; x < cols; x++)
		{
			ret[x] = (T[]) Array.newInstance(rowType.getComponentType(), rows);
			for(int y = 0; y < rows; y++)
			{
				ret[x][y] = src[rows - 1 - y][x];
			}
		}
		return ret;
	}
}
