package net.po.enceladus.keyboard;

import net.po.enceladus.render.components.CanvasRenderer;
import net.po.enceladus.render.text.Alignment;

// implement this for your special needs button bar
public abstract class ButtonBar extends WidgetGroup {
	public boolean multiSelect = false;
    // number of items currently in toggled state
	public int toggledCount;
	
    public int textAlign = Alignment.CENTER;
    
 	public TextLabel[] items;   // Array of the children labels
	public String[] labels;  // data of the children labels
	
	// modes available to the label
	public int[] itemModes;       
	
    public int barPadding = 0;
    public int barMargin = 0;
    protected float layoutX = 0;
    protected float layoutY = 0;
    public float spacing = 0; 

    /**
     * All three arrays are sized by itemCount, and every index passed to setItem must be below it.
     */
    public ButtonBar(int itemCount, float width, float height) {
    	super(CanvasRenderer.INSTANCE,0,0,0,width,height);
     
    	items = new TextLabel[itemCount];
        labels = new String[itemCount];
        itemModes = new int[itemCount];
    }

    public void setItem(int index, String label) {
        // The first call for an index uses the label for both fields. Later calls keep the stored
        // label.
        setItem(index,label,labels[index] == null? label : labels[index]);
    }
    
    // manually set a particular item for this bar
    public void setItem(int index, String tab_name, String label) {
    	setItemWithMode(index,tab_name,label,0);
    }
    
    public void setItemWithMode(int index, String tab_name, String label, int mode) {
    	// Items go straight into children, not through addChild, so no focus state is set. A
    	// later call for the same index relabels the existing child.
    	if (items[index] == null) {
    		items[index] = new TextLabel(tab_name,label);
    		children.add(items[index]);
    	} else {
    		items[index].setText(tab_name);
    		items[index].name = label;
    	}
		items[index].visible = true;
        labels[index] = label;
        itemModes[index] = mode;
        toggledCount = 0;
		// toggledCount is recounted as the number of items in mode 1.
		for (int i = 0; i < itemModes.length; i++) if (itemModes[i] == 1) toggledCount++;
    }
    
    /**
     * Sets the spacing value of this bar.
     * @param spacing the new spacing value
     */
    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }
    
    /**
     * Set the positions and sizes of child items
     * @param count number of items to lay out
     */
    public void layoutItems(int count) {
    	float inset = 0.5f;
    	float fillFactor = 1.0f;
    	float spacing = 0.1f * fillFactor;
    	float allotmentX = width/(count+1);
    	float offsetX = 0.0f;
    	offsetX = allotmentX*spacing;
    	float itemWidth = allotmentX-offsetX;
    	float halfWidth = inset*itemWidth;
    	float itemHeight = 0;
    	if (height > width) {
    		itemHeight = height*spacing;
    	}
    	else {
    		itemHeight = width*spacing;
    	}
    	float fontHeight = 0.0f;
    	
    	
    	
    	for (int i = 0; i < count; i++) {
    		items[i].posX = posX + ((i+1)*allotmentX - halfWidth);
    		items[i].posY = height*0.6f;
    		items[i].width = itemWidth;
    		items[i].height = itemHeight;
    		fontHeight = itemHeight * 0.8f;
    		items[i].getTextRenderer().setFontSize(fontHeight);
    		items[i].getTextRenderer().align = textAlign;
    	}
    }
}
