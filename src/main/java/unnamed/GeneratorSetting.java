/*
 * Bundles a generator with its descriptor and a panel that starts out null. getPanel returns null
 * until setPanel supplies a panel, so callers must set it first or handle null.
 */
package unnamed;

import com.evdelor.orgenerator.GeneratorInterface;
import com.evdelor.orgenerator.GeneratorPanelInterface;

/**
 * One generator being set up: the generator, its descriptor and its panel.
 */
public final class GeneratorSetting
{
    private GeneratorInterface generator;
    private GeneratorDescriptor descriptor;
    private GeneratorPanelInterface panel;

    public GeneratorSetting(GeneratorInterface newGenerator, GeneratorDescriptor newDescriptor)
    {
        generator = newGenerator;
        descriptor = newDescriptor;
        panel = null;
    }

    public final GeneratorInterface getGenerator()
    {
        return generator;
    }

    public final GeneratorPanelInterface getPanel()
    {
        return panel;
    }

    public final void setPanel(GeneratorPanelInterface newPanel)
    {
        panel = newPanel;
    }
}
