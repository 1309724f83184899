/*
 * A focusable button widget made of three parts. A caption text object is read by render code
 * through getTextRenderer, a ComponentHolder keeps one skin per state, and optional UV sets cover
 * each state. A touch puts the label in the pressed state only once ready is false, which
 * setPressedSkin and resetComponent cause. A release then returns the label to state 0 and
 * notifies the listeners. Enter or D-pad center notifies listeners as a click. loadBuffers in GL20
 * mode moves the UV data into ResourceCache blocks that dispose later frees.
 */
package net.po.enceladus.keyboard;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL11;

import net.po.enceladus.core.GameConfig;
import net.po.enceladus.core.ResourceCache;
import net.po.enceladus.render.Component;
import net.po.enceladus.render.components.CanvasRenderer;
import net.po.enceladus.render.components.ComponentHolder;
import net.po.enceladus.scene.VertexBlock;

/**
 * The button. A label starts selectable, so it can take focus. Its caption is a scene.TextLabel
 * with the font spec "ARIAL-20", drawn by CanvasRenderer over the button's skin.
 */
public class TextLabel extends Widget {
	
	/**
	 * The caption drawn over the skin; render code reaches it through getTextRenderer.
	 */
	private net.po.enceladus.scene.TextLabel text;
	/**
	 * Starts true. Touches set the pressed state only while it is false, so a label shows pressed
	 * feedback only after a pressed skin is set.
	 */
	public boolean ready = true;
	/**
	 * Set by loadBuffers; dispose frees nothing unless it is true.
	 */
	public boolean usesBuffers = false;
	public VertexBlock bufferHandle;
	public FloatBuffer geometryBuffer;
	public FloatBuffer normalUvs;
	public FloatBuffer focusedUvs;
	public FloatBuffer pressedUvs;
	public FloatBuffer disabledUvs;
	
	public VertexBlock normalUvBlock;
	public VertexBlock focusedUvBlock;
	public VertexBlock pressedUvBlock;
	public VertexBlock disabledUvBlock;
	
	/**
	 * Starts 1 by 1 at the origin with its caption at 0,0; setSelected(true) makes it a focus
	 * candidate for WidgetGroup.
	 */
	public TextLabel(String text) {
		super(CanvasRenderer.INSTANCE,0,0,0,1,1);
		setSelected(true);
		setComponent(new ComponentHolder());
		this.text = new net.po.enceladus.scene.TextLabel(text,0,0);
		this.text.setFontSpec("ARIAL-20");
	}

	/**
	 * The first argument is the caption shown, the second is stored as name.
	 */
	public TextLabel(String text,String name) {
		this(text);
		this.name = name;
	}
	
	/**
	 * The caption is placed at the same offset as the widget.
	 */
	public TextLabel(String text, float offsetX, float offsetY, float width, float height) {
		super(CanvasRenderer.INSTANCE,offsetX,offsetY,0,width,height);
		setSelected(true);
		setComponent(new ComponentHolder());
		this.text = new net.po.enceladus.scene.TextLabel(text,offsetX,offsetY);
		this.text.setFontSpec("ARIAL-20");
	}
	
	public String getText() {
		return text.getText();
	}
	
	public void setTextSize(float size) {
		text.setFontSize(size);
	}
	
	public void setText(String text) {
		this.text.setText(text);
	}
	
	public net.po.enceladus.scene.TextLabel getTextRenderer() {
		return text;
	}
	
	/**
	 * Each skin setter casts getComponent to ComponentHolder, so the holder set in the constructor
	 * must not be replaced by another type.
	 */
	public void setDisabledSkin(Component component){
		((ComponentHolder)getComponent()).setDisabled(component);
	}
	
	public void setNormalSkin(Component component) {
		((ComponentHolder)getComponent()).setNormal(component);
	}
		
		
	public void setFocusedSkin(Component component){
		((ComponentHolder)getComponent()).setFocused(component);
	}
	
	public void setPressedSkin(Component component){
		// Setting a pressed skin turns ready off, which lets touches put the label in the pressed
		// state.
		ready = false;
		((ComponentHolder)getComponent()).setPressed(component);
	}
	
	/**
	 * Loads the 12-float UV sets of the four button states, in the order normal, focused, pressed,
	 * disabled, into array buffers: normal (normalUvs, "_tn"), focused (focusedUvs, "_tf"),
	 * pressed (pressedUvs, "_tp") and disabled (disabledUvs, "_td"). CanvasRenderer picks
	 * one by the button's state.
	 */
	public void loadBuffers(float[] normal, float[] focused, float[] pressed,
							float[] disabled) {
		usesBuffers = true;
		// Uses four bytes per float in native byte order, as GL reads it; 12 floats take 48 bytes.
		ByteBuffer bb = ByteBuffer.allocateDirect(normal.length * 4);
		bb.order(ByteOrder.nativeOrder());
		normalUvs = bb.asFloatBuffer();
		normalUvs.put(normal);
		// Rewinds after put so readers start at the first float.
		normalUvs.position(0);
		
		if (GameConfig.usingGl20) {
			// In GL20 mode the data goes into a ResourceCache vertex buffer and the local
			// FloatBuffer is dropped, leaving only the block. The other three states follow the
			// same steps.
			normalUvBlock = ResourceCache.createVertexBuffer("customCT_tn", normalUvs, GL11.GL_STATIC_DRAW);
			normalUvs = null;
		}
		
		ByteBuffer cb = ByteBuffer.allocateDirect(focused.length * 4);
		cb.order(ByteOrder.nativeOrder());
		
		focusedUvs = cb.asFloatBuffer();
		focusedUvs.put(focused);
		focusedUvs.position(0);
		
		if (GameConfig.usingGl20) {
			focusedUvBlock = ResourceCache.createVertexBuffer("customCT_tf", focusedUvs, GL11.GL_STATIC_DRAW);
			focusedUvs = null;
		}
		
		ByteBuffer pb = ByteBuffer.allocateDirect(pressed.length * 4);
		pb.order(ByteOrder.nativeOrder());
		pressedUvs = pb.asFloatBuffer();
		pressedUvs.put(pressed);
		pressedUvs.position(0);
		
		if (GameConfig.usingGl20) {
			pressedUvBlock = ResourceCache.createVertexBuffer("customCT_tp", pressedUvs, GL11.GL_STATIC_DRAW);
			pressedUvs = null;
		}
		
		ByteBuffer tb = ByteBuffer.allocateDirect(disabled.length * 4);
		tb.order(ByteOrder.nativeOrder());
		disabledUvs = tb.asFloatBuffer();
		disabledUvs.put(disabled);
		disabledUvs.position(0);
		
		if (GameConfig.usingGl20) {
			disabledUvBlock = ResourceCache.createVertexBuffer("customCT_td", disabledUvs, GL11.GL_STATIC_DRAW);
			disabledUvs = null;
		}
		
	}
	
	@Override
	public boolean handleTouchDown(MotionEvent event) {
		// Returns false, so the parent group counts the touch as unhandled.
		if (!ready) press();
		return false;
	}
	
	@Override
	public boolean handleTouchUp(MotionEvent event) { 
		return false; 
	}
	
	@Override
	public boolean handleTouchRelease(MotionEvent event) { 
		// Only a label that went pressed is reset. Listeners hear every release, each getting
		// onMotion then onClick, and the release counts as handled.
		if (isPressed() && !ready) {
			reset();
		}
		fireMotionEvent(this,event);
		return true; 
	}
	
	@Override
	public boolean handleTouchMove(MotionEvent event) { 
		return false;
	}

	@Override
	public boolean handleKeyDown(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// Enter and D-pad center count as a click. Other keys return false, so the parent group
		// can move focus on the D-pad arrows.
		if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			fireKeyEvent(this,event);
			return true;
		}
		return false;
	}

	@Override
	public boolean handleKeyUp(KeyEvent event) {
		return false;
	}
	
	@Override
	public boolean contains(float x, float y) {
		// All four edges are inclusive here, unlike Widget.contains: with posX 0 and width 10, x =
		// 10 is inside.
		return this.posX <= x && this.posX + width >= x && this.posY <= y &&  this.posY + height >= y;
	}
	
	/**
	 * One component serves all four states; ready is set false here and again by setPressedSkin.
	 */
	public void resetComponent(Component component) {
		ready = false;
		setNormalSkin(component);
		setDisabledSkin(component);
		setFocusedSkin(component);
		setPressedSkin(component);
	}
	
	@Override
	public void dispose() {
		// Handles are released only in GL20 mode. There normalUvs is already null, so the local
		// buffers are cleared only when geometryBuffer is set.
		if (usesBuffers) {
			if (GameConfig.usingGl20) {
				if (bufferHandle != null) ResourceCache.removeVertexBuffer(bufferHandle);
				if (normalUvBlock != null) ResourceCache.removeVertexBuffer(normalUvBlock);
				if (pressedUvBlock != null) ResourceCache.removeVertexBuffer(pressedUvBlock);
				if (focusedUvBlock != null) ResourceCache.removeVertexBuffer(focusedUvBlock);
				if (disabledUvBlock != null) ResourceCache.removeVertexBuffer(disabledUvBlock);
			}
			
			
			if (geometryBuffer != null || normalUvs != null) {
				geometryBuffer = null;
				
				focusedUvs = null;
				pressedUvs = null;
				normalUvs = null;
				disabledUvs = null;
			}
		}
	}
	

	
}
