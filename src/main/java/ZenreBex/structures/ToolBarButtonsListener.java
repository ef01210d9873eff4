package ZenreBex.structures;

/**
 * Told by EditorPanel which commands fit the selected node; the key is a label of
 * TestEditor.menu_items.
 */
public interface ToolBarButtonsListener
{
	public void setEnabled(String key, boolean enabled);
}
