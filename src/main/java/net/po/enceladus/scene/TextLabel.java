package net.po.enceladus.scene;

import net.po.enceladus.core.ResourceCache;
import net.po.enceladus.render.TextRenderer;
import net.po.enceladus.mesh.Font;

/** Text label placed in the scene */
public class TextLabel extends Actor {

	/**
	 * One renderer serves every label.
	 */
	private static TextRenderer renderer = new TextRenderer();
	private static int defaultDpi = 60;
	private static boolean cacheEnabled = true;
	private String text = "";
	private int cursor = 0;
	//Draws a '|' after the text
	public boolean cursorVisible = false;
	private boolean bold = false;
	private boolean masked = false;
	private float fontSize = 0;
	private String maskedText = "";
	private boolean wrap = false;
	public Font font = null;
	private int lineIndex = 0;
	public float textWidth = 0;
	public float textHeight = 0;
	public boolean dirty = false;
	
	/** */
	public TextLabel(String text, float x, float y){
		this(text,x,y,0);
	}
	/** */
	public TextLabel(String t, float x, float y, float z){
		super(null,x,y,z);
		setRenderer(renderer);
		if(t != null && t.length()>0){
			this.setText(t);
		}
		// Set after setText, so the constructor's layout measures with the fallback font from
		// ResourceCache.
		this.font = ResourceCache.getActiveFont();
	}
	/** */
	public String getText(){
		return this.text;
	}
	/** */
	public void setFontSize(float v){
		this.fontSize = v;
	}
	/** Measures the text from the given offset: width of the first line (or of the
	 * whole text if it has one line) and total height. */
	public void layout(int offset){
		Font f = this.getFont();
		if(f == null){
			f = ResourceCache.getActiveFont();
		}
		// An offset at or past the end skips the loop: width 0, height one line.
		int length = text.length();
		float newY = 0;
		float lineHeight = f.getSize();
		float h = lineHeight;
		float w = 0;
		float maxW = 0;	//Width of the first line
		for(int p=offset;p < length;p++){
			char ch = text.charAt(p);
			//Characters outside the glyph table are measured as spaces
			char c = ch >= f.glyphIndex.length ? ' ' : ch;
			int idx = f.glyphIndex[c];
			float x1 = f.glyphOffsetX[idx];
			float y1 = -f.glyphOffsetY[idx];
			// A newline's own advance counts toward its line. "ab\ncd" gives width
			// adv(a)+adv(b)+adv(\n) and height 2 line heights.
			w += (float)(f.glyphAdvance[idx] );
			//Exit line
			if(ch == '\n'){
				newY += -lineHeight;
				h += lineHeight;
				// Only the first line with a nonzero width is stored. A zero-width line lets a
				// later line's width be taken.
				if(maxW == 0){
					maxW = w;
				}
				w = 0;
			}
		}
		if(maxW == 0){
			maxW = w;
		}
		textWidth = maxW;
		textHeight = h;
	}
	/** */
	public void setAlignment(int al){
		this.align = al;
	}
	/** Width of the first line of the text from the given offset */
	public float measureWidthFrom(int offset){
		float out = 0;
		Font f = this.font;
		if(f == null){
			f = ResourceCache.getActiveFont();
		}
		int length = text.length();
		float maxW = 0;	//Width of the first line
		float w = 0;
		for(int p=offset;p < length;p++){
			char c = text.charAt(p);
			int idx = f.glyphIndex[c];
			w += (float)(f.glyphAdvance[idx]);
			if(c == '\n'){
				if(maxW == 0){
					maxW = w;
				}
				w = 0;
			}
		}//for p
		// Single-line text returns its full width.
		out = maxW == 0? w : maxW;
		return out;
	}
	public Font getFont(){
		return this.font;
	}
	/** Parses a dash-separated font spec: numeric tokens set the font size,
	 * "Arial" selects the default font. */
	public void setFontSpec(String encoded){
		// "12-Arial" sets size 12 and the default font. Unknown tokens are ignored, and the last
		// number wins.
		String[] tokens = encoded.split("-");
		for(int i=0;i < tokens.length;i++){
			int result = 0;
			try{
				result = Integer.parseInt(tokens[i]);
				this.fontSize = result;
			}catch(NumberFormatException e){
				if(tokens[i].toUpperCase().equals("ARIAL")){
					this.font = ResourceCache.getActiveFont();
				}
			}
		}
	}
	/** */
	public String getMaskedText(){
		return maskedText;
	}
	/** */
	public void setCursor(int p){
		this.cursor=p;
	}
	/** Height of the text as last measured: one font line per line */
	public float getTextHeight(){
		return this.textHeight;
	}
	/** */
	public float getFontSize(){
		return this.fontSize;
	}
	/** Sets the text, measures it and rebuilds the masked text when masking is on. */
	public void setText(String t){
		if(t == null){
			t = "";
		}
		this.text = t;
		// The cursor resets on every new text.
		this.cursor = 0;
		this.layout(0);
		// One '*' per character. When masking is off, maskedText keeps its previous value.
		if(masked == true){
			StringBuffer sb = new StringBuffer();
			for(int i=0;i < t.length();i++){
				sb.append("*");
			}
			maskedText = sb.toString();
		}//if
	}
}
