/*
 * Builds a panel holding a fixed rows-by-columns grid of centred labels, then lets callers change
 * one label's text by row and column. Labels are created once in the constructor and never added
 * or removed later.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public final class LabelGrid extends JPanel
{
	/**
	 * Read as each label is built, so reassigning it only affects grids created afterwards.
	 */
	public static Font labelFont = new Font("Arial", Font.PLAIN, 9);

	private JLabel[][] cells;
	private int rows;
	private int columns;

	public LabelGrid(int rows, int columns, Color background, Color foreground)
	{
		this.setBackground(background);

		this.rows = rows;
		this.columns = columns;

		// A negative count fails here, before the layout is set; zero rows together with zero
		// columns are rejected by GridLayout.
		cells = new JLabel[rows][columns];

		this.setLayout(new GridLayout(rows, columns, 2, 2));

		for (int i = 0; i < rows; i++)
		{
			for (int j = 0; j < columns; j++)
			{
				cells[i][j] = new JLabel(StringDecoder.decode(
						new PackedString(new long[] { -6928348023200439133L, -8299815855157807622L }).toString()));
				cells[i][j].setBackground(background);
				cells[i][j].setForeground(foreground);
				cells[i][j].setFont(labelFont);
				cells[i][j].setHorizontalTextPosition(SwingConstants.CENTER);
				cells[i][j].setHorizontalAlignment(SwingConstants.CENTER);

				// Adding in row-major order matches how GridLayout fills its cells, so cells[i][j]
				// sits at row i, column j.
				this.add(cells[i][j]);
			}
		}
	}

	public final void setCellText(int row, int column, String text)
	{
		// Out-of-range indices log a message instead of throwing; the row is checked first, so a
		// bad row and a bad column log only the row message.
		if (row >= 0 && row < rows)
			if (column >= 0 && column < columns)
				cells[row][column].setText(text);
			else
				Logger.log(new PackedString(new long[] { 8379256435308933337L, -2923988094879879341L,
						-7465206475746696007L, 3839812179659872463L, -1479637877522189004L, 1553784506619939790L,
						-3988954692215226149L, -8776535615010072207L }).toString());
		else
			Logger.log(new PackedString(new long[] { -3165817533025267985L, -1371129872894305190L,
					-5607192041362522497L, 8581589677585442495L, 7835226418185335203L, 5890608126355965479L,
					-7771700866722514532L }).toString());
	}
}
