/*
 * Fixes the Tab order inside a SearchPanel by returning its components directly instead of walking
 * the container. Forward traversal cycles searchButton, resultList, dialogButton, optionList,
 * highlightButton and then back to resultList. Backward traversal runs highlightButton,
 * optionList, dialogButton, resultList, searchButton and back to highlightButton. Any other
 * component maps to resultList in both directions.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

final class ControlFocusPolicy extends ContainerOrderFocusTraversalPolicy
{
	// Konstruktor
	ControlFocusPolicy(SearchPanel s)
	{
		super();
		this.s = s;
	}

	// Standard-Komponente besorgen
	@Override
	public final Component getDefaultComponent(Container root)
	{
		// The default component is searchButton, while the first component reported is resultList.
		return s.searchButton;
	}

	// Letzte Komponente besorgen
	@Override
	public final Component getLastComponent(Container root)
	{
		return s.highlightButton;
	}

	// Erste Komponente besorgen
	@Override
	public final Component getFirstComponent(Container root)
	{
		return s.resultList;
	}

	// Vorige Komponente besorgen
	@Override
	public final Component getComponentBefore(Container root, Component c)
	{
		// Zurückhopsen
		if(c == s.highlightButton)
		{
			return s.optionList;
		}
		else if(c == s.optionList)
		{
			return s.dialogButton;
		}
		else if(c == s.dialogButton)
		{
			return s.resultList;
		}
		else if(c == s.resultList)
		{
			return s.searchButton;
		}
		else if(c == s.searchButton)
		{
			return s.highlightButton;
		}

		// Die Ergebnisliste ist die Ausgangsposition
		return s.resultList;
	}

	// Nächste Komponente besorgen
	@Override
	public final Component getComponentAfter(Container root, Component c)
	{
		// Vorhopsen
		if(c == s.searchButton)
		{
			return s.resultList;
		}
		else if(c == s.resultList)
		{
			return s.dialogButton;
		}
		else if(c == s.dialogButton)
		{
			return s.optionList;
		}
		else if(c == s.optionList)
		{
			return s.highlightButton;
		}
		else if(c == s.highlightButton)
		{
			return s.resultList;
		}

		// Die Ergebnisliste ist die Ausgangsposition
		return s.resultList;
	}

	// Membervariablen
	private SearchPanel s;
}
