/*
 * Builds an on-screen text keyboard as a ButtonBar of 98 key items: lowercase letters at 0–25,
 * digits and symbols at 26–66, the keys Back, Shift, 123..., Space and Go! at 67–71, and uppercase
 * letters at 72–97. The constructor labels the items, and layoutKeys places them so that a
 * lowercase key and its uppercase twin, or a digit or symbol and its shifted partner, share one
 * screen slot. updateRowVisibility then shows one set of each pair from the shifted and
 * symbolsMode flags. The keyboard is registered as listener on every key, so onClick edits
 * inputText and, on Go!, closes and passes the text to the callback screen; touches reach keys
 * only while active.
 */
package net.po.enceladus.keyboard;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import net.po.enceladus.core.BaseScreen;
import net.po.enceladus.core.GameConfig;
import net.po.enceladus.render.Component;
import net.po.enceladus.render.shape.PanelShape;
import net.po.enceladus.render.text.Alignment;
import net.po.enceladus.scene.Actor;
import net.po.enceladus.scene.Color2;
import net.po.enceladus.scene.QuadMesh;
import net.po.enceladus.scene.TextLabel;
import net.po.enceladus.mesh.Font;

/**
 * A complete on-screen virtual keyboard implementation. This one
 * is a fairly straightforward layout of letters and basic symbol
 * characters, simulating the regular qwerty keyboard layout 
 * plus "upper" (shift) and "symbol" pages.
 * 
 *
 */
public class TextKeyboard extends ButtonBar implements WidgetListener {

	/**
	 * Background of the text box; layoutKeys gives it the bg component and a size of one key row,
	 * a full width less 5 units on each side.
	 */
	public Actor inputField = new Actor();
	
	/**
	 * Border of the input field, drawn 2 units larger than inputField on every side.
	 */
	public QuadMesh inputBorder = new QuadMesh(0,0,0,0);
	
	/**
	 * Compared against the String length of inputText: with 10, the tenth character is accepted
	 * and every later character or space is refused with an error message.
	 */
	public float maxLength = 10;
	
	/**
	 * Shown in messageText by open() and restored there on every key click, replacing any earlier
	 * error.
	 */
	public String title;
	
	/**
	 * QWERTY Text keyboard mesh buffers.
	 */
	public static FloatBuffer positionBuffer;
	public static FloatBuffer texCoordBuffer;
	public static FloatBuffer normalBuffer;
	public static ByteBuffer indexBuffer;

	/**
	 * Unit quad centred on the origin at z = 0.5; the four corners are addressed by indexData.
	 */
	private static float[] positionData = {
		-0.5f, -0.5f, 0.5f,	// 0, bottom left
		 0.5f, -0.5f, 0.5f,	// 1, bottom right
		-0.5f,  0.5f, 0.5f,	// 2, top left
		 0.5f,  0.5f, 0.5f,	// 3, top right
	};
	
	/**
	 * Every vertex faces +z, matching the flat quad.
	 */
	private static float[] normalData = {
		0.0f, 0.0f, 1.0f,	// 0
		0.0f, 0.0f, 1.0f,	// 1
		0.0f, 0.0f, 1.0f,	// 2
		0.0f, 0.0f, 1.0f,	// 3
	};
	
	// Texture coordinate data, with v = 0 at the top of the texture.
	private static float[] texCoordData = {
		0.0f, 1.0f,		// v0 - bottom left
		1.0f, 1.0f,		// v1 - bottom right
		0.0f, 0.0f,		// v2 - top left
		1.0f, 0.0f,		// v3 - top right
	};
	
	// Indices.
	private static byte[] indexData = {
		0, 1, 3, 	// first triangle
		0, 3, 2,	// second triangle
	};
						
	public Font font;
	
	/**
	 * In letter mode selects items 72–97 over 0–25; in symbol mode selects items 46–61 over 26–45.
	 */
	public boolean shifted = false;
	
	/**
	 * Toggled by the 123.../ABC... key; when true the letter rows are hidden and the digit and
	 * symbol rows shown.
	 */
	public boolean symbolsMode = false;
	
	/**
	 * When true, symbol mode shows only the first symbol row (26–35 or 46–55) and hides both items
	 * 36–45 with their partners and the punctuation row 62–66.
	 */
	public boolean compact = true;
	
	/**
	 * The rowNEnd fields are exclusive end indexes into items: 0–9, 10–18 and 19–25 are letters,
	 * 26–35 digits, 36–45, 46–55 and 56–61 symbols, 62–66 punctuation, and item row8End itself is
	 * Back, with the other control keys following it.
	 */
	public int row1End = 10;
	
	public int row2End = 19;
	
	public int row3End = 26;
	
	public int row4End = 36;
	
	public int row5End = 46;
	
	public int row6End = 56;
	
	public int row7End = 62;
	
	public int row8End = 67;
	
	/**
	 * Receives onMessage with the typed text when Go! is clicked, and onBack when the back key is
	 * pressed.
	 */
	private BaseScreen textCallback;

	/**
	 * Shows the hint passed to the constructor, centred horizontally near the top of the surface.
	 */
	public TextLabel hintLabel;
	
	/**
	 * Shows the title, or the maximum-length error in the ERROR colour.
	 */
	public TextLabel messageText;
	
	/**
	 * Holds the text typed so far; onClick appends to it and trims it.
	 */
	public TextLabel inputText;
	
	static {
		// Runs once when the class loads, so every keyboard instance shares the same static
		// buffers.
		loadBuffers();
	}
	
	public TextKeyboard(String hint, Component spriteComp, Component textComp, Component bg, BaseScreen callback) {
		// Item count 98 covers indexes 0–97, and the keyboard spans the whole drawing surface.
		super(98, GameConfig.surfaceWidth, GameConfig.surfaceHeight);
		this.touchable = true;
		this.textCallback = callback;
	
		// The order of these indexes is fixed: the row bounds, the +20 symbol pairing and the +72
		// uppercase pairing all depend on it.
		setItem(0, "q");
		setItem(1, "w");
		setItem(2, "e");
		setItem(3, "r");
		setItem(4, "t");
		setItem(5, "y");
		setItem(6, "u");
		setItem(7, "i");
		setItem(8, "o");
		setItem(9, "p");
		setItem(10, "a");
		setItem(11, "s");
		setItem(12, "d");
		setItem(13, "f");
		setItem(14, "g");
		setItem(15, "h");
		setItem(16, "j");
		setItem(17, "k");
		setItem(18, "l");
		setItem(19, "z");
		setItem(20, "x");
		setItem(21, "c");
		setItem(22, "v");
		setItem(23, "b");
		setItem(24, "n");
		setItem(25, "m");
		setItem(26,"1");
		setItem(27,"2");
		setItem(28,"3");
		setItem(29,"4");
		setItem(30,"5");
		setItem(31,"6");
		setItem(32,"7");
		setItem(33,"8");
		setItem(34,"9");
		setItem(35,"0");
		setItem(36,"-");
		setItem(37,"/");
		setItem(38,":");
		setItem(39,";");
		setItem(40,"(");
		setItem(41,")");
		setItem(42,"$");
		setItem(43,"&");
		setItem(44,"@");
		setItem(45,"\"");
		setItem(46,"[");
		setItem(47,"]");
		setItem(48,"{");
		setItem(49,"}");
		setItem(50,"#");
		setItem(51,"%");
		setItem(52,"^");
		setItem(53,"*");
		setItem(54,"+");
		setItem(55,"=");
		setItem(56,"_");
		setItem(57,"\\");
		setItem(58,"|");
		setItem(59,"~");
		setItem(60,"<");
		setItem(61,">");
		setItem(62,".");
		setItem(63,",");
		setItem(64,"?");
		setItem(65,"!");
		setItem(66,"\'");
		setItem(67, "Back");
		setItem(68, "Shift");
		setItem(69, "123...");
		setItem(70, "Space");
		setItem(71, "Go!");
		
		// Only the Go! key gets the ACTION colour, setting it apart from the other keys.
		items[71].setColor(Color2.ACTION);
		
		// Each uppercase letter sits exactly 72 after its lowercase form, e.g. q at 0 and Q at 72,
		// m at 25 and M at 97.
		setItem(72, "Q"); // offset by 72
		setItem(73, "W");
		setItem(74, "E");
		setItem(75, "R");
		setItem(76, "T");
		setItem(77, "Y");
		setItem(78, "U");
		setItem(79, "I");
		setItem(80, "O");
		setItem(81, "P");
		setItem(82, "A");
		setItem(83, "S");
		setItem(84, "D");
		setItem(85, "F");
		setItem(86, "G");
		setItem(87, "H");
		setItem(88, "J");
		setItem(89, "K");
		setItem(90, "L");
		setItem(91, "Z");
		setItem(92, "X");
		setItem(93, "C");
		setItem(94, "V");
		setItem(95, "B");
		setItem(96, "N");
		setItem(97, "M");
				
		// These labels must exist before layoutKeys, which positions and sizes them.
		hintLabel = new TextLabel(hint, 15.0f, 15.0f);
		messageText = new TextLabel("", 15.0f, 15.0f);
		inputText = new TextLabel("", 15.0f, 15.0f);
		this.component = PanelShape.DEFAULT;
				
		// Starts closed: touch handlers return false and contains() reports no hit until open() is
		// called.
		active = false;
		
		// Must run after every setItem call, since it positions and shows items by index.
		layoutKeys(spriteComp, textComp, bg);
		this.color = Color2.DEFAULT;
		this.alpha = 0.6f;
	}

	/**
	 * The null check means repeated calls keep the first buffers rather than building new ones.
	 */
	private static void loadBuffers() {
		if (positionBuffer == null) {
			ByteBuffer bb = ByteBuffer.allocateDirect(positionData.length * 4);
			// Direct buffers in native byte order, the form that native code can read without
			// conversion.
			bb.order(ByteOrder.nativeOrder());
			
			positionBuffer = bb.asFloatBuffer();
			// put leaves the position at the end of the data, so each buffer is rewound to 0
			// before use; otherwise readers would see nothing left.
			positionBuffer.put(positionData);
			((Buffer) positionBuffer).position(0);	
			
			bb = ByteBuffer.allocateDirect(texCoordData.length * 4);
			bb.order(ByteOrder.nativeOrder());
			
			texCoordBuffer = bb.asFloatBuffer();
			texCoordBuffer.put(texCoordData);
			((Buffer) texCoordBuffer).position(0);
			
			bb = ByteBuffer.allocateDirect(normalData.length * 4);
			bb.order(ByteOrder.nativeOrder());
			
			normalBuffer = bb.asFloatBuffer();
			normalBuffer.put(normalData);
			((Buffer) normalBuffer).position(0);
			
			// Index data are single bytes, so one byte per entry is allocated.
			indexBuffer = ByteBuffer.allocateDirect(indexData.length);
			bb.order(ByteOrder.nativeOrder());
			
			indexBuffer.put(indexData);
			((Buffer) indexBuffer).position(0);	
		}
	}
	
	/**
	 * Shows exactly one key set for the current mode and hides the sets sharing its slots; the
	 * control keys 67–71 are left as layoutKeys set them.
	 */
	private void updateRowVisibility() {
		if (symbolsMode) {
			// In symbol mode both letter cases are hidden.
			for (int i = 0; i < row3End; i++) {
				items[i+72].setVisible(false);
				items[i].setVisible(false);
			}
			for (int i = row3End; i < row5End; i++) {
				// Compact mode skips 36–45 before the shifted test, so their partners 56–61 stay
				// hidden too.
				if (compact && i >= row4End) {
					continue;
				}
				if (shifted) {
					// Shifted symbols sit 20 after their base key: 1 at 26 pairs with [ at 46, and
					// ) at 41 with > at 61. From $ at 42 on there is no partner, since 62 is
					// row7End.
					if (i+20 < row7End) {
						items[i+20].setVisible(true);
					}
				} else {
					items[i].setVisible(true);
				}
			}
			// Hides whichever set of each symbol pair the loop above did not show.
			for (int i = row3End; i < row5End; i++) {
				if (shifted) {
					items[i].setVisible(false);
				} else {
					if (i+20 < row7End) {
						items[i+20].setVisible(false);
					}
				}
			}
			// The punctuation row 62–66 appears only in full, non-compact symbol mode.
			if (!compact) {
				for (int i = row7End; i < row8End; i++) {
					items[i].setVisible(true);
				}
			}
		} else {
			// clear symbol/alt keys
			for (int i = row3End; i < row5End; i++) {
				// Same guard as above: only bases 26–41 have a +20 partner.
				if (i+20 < row7End) {
					items[i+20].setVisible(false);
				}
				items[i].setVisible(false);
			}
			// clear bottom row
			for (int i = row7End; i < row8End; i++) {
				// Hides the punctuation row left visible by a previous non-compact symbol mode.
				items[i].setVisible(false);
			}
			// show row 1 and 2
			for (int i = 0; i < row3End; i++) {
				// Shows the uppercase or lowercase set of the three letter rows.
				if (shifted) {
					items[i+72].setVisible(true);
				} else {
					items[i].setVisible(true);
				}
			}
			// clear shift row
			for (int i = 0; i < row3End; i++) {
				// Hides the opposite case in the same slots.
				if (shifted) {
					items[i].setVisible(false);
				} else {
					items[i+72].setVisible(false);
				}
			}
		}
	}
	
	/**
	 * Clears any key focus left from a previous session before enabling input.
	 */
	public void open() {
		this.messageText.setText(title);
		this.messageText.color = Color2.FOCUSED;
		this.clearFocus();
		this.active = true;
	}
	
	/**
	 * Replaces the typed text, e.g. to prefill the text box before open().
	 */
	public void setText(String text) {
		this.inputText.setText(text);
	}
	/**
	 * Performs the layout of textbox keys: position, bounds, label
	 * and font size.
	 * 
	 * @param spriteComp
	 * @param textComp
	 * @param bg
	 */
	public void layoutKeys(Component spriteComp, Component textComp, Component bg) {
		// hint and message text
		this.textAlign = Alignment.CENTER;
		// Centred horizontally, 5% down the surface height.
		hintLabel.align = this.textAlign;
		hintLabel.posX = GameConfig.surfaceWidth * 0.5f; 
		hintLabel.posY = GameConfig.surfaceHeight * 0.05f;
		// unit is 5% of the larger side: on an 800×480 surface it is 40.
		float unit = 0;
		if (width < height) {
			unit = height * 0.05f;
		} else {
			unit = width * 0.05f;
		}
		hintLabel.setFontSize(unit);
		messageText.posX = 5;
		messageText.posY = unit+10;
		messageText.setFontSize(unit*0.8f);

		// Keys use 70% of the height, split into six row heights; rows sit at offsets 1 to 4 of
		// those heights, measured from height − keysHeight.
		float keysHeight = height * 0.7f;
		this.posY = 0;
		float keyHeight = (keysHeight / 6);
		// Ten keys across: on an 800-wide surface keyWidth is 80.
		float keyWidth = width / 10;

			// small letters
			
			// background
			inputField.texture = bg;
			inputField.posX = 5;
			// Placed below the hint and message lines, which take about two units.
			inputField.posY = unit*2+7;
			inputField.width = (width-10);
			inputField.height = keyHeight; 
			
			// border
			float bs = 2.0f;
			inputBorder.posX = 5-bs;
			inputBorder.posY = unit*2+7-bs;
			inputBorder.width = (width-10)+bs*2;
			inputBorder.height = keyHeight+bs*2; 

			inputBorder.color = Color2.FOCUSED;
			
			inputText.align = 0;
			inputText.posX = 30;
			inputText.posY = unit*2+7 + ((keyHeight-(keyWidth*0.5f))*0.5f);
			inputText.setFontSize(keyWidth*0.5f);
			
			// all initially hidden.
			for (int i = 0; i < items.length; i++) {
				items[i].setVisible(false);
			}
			
			int count = row1End;
			// A local 5-unit left inset, not the inherited spacing field.
			float spacing = 5.0f;
			// The leftover width is spread over the gaps between ten keys; since 10 × width/10
			// equals width, the leftover is −10, giving a margin of −10/9 ≈ −1.11 per gap.
			float keyMargins = width  - (count*keyWidth) - 10;
			keyMargins = (keyMargins/(count-1));
			float startX2 = keyMargins * (count-1);
			int st = 0, en= 0;
			// first symbol row
			st = row3End;
			en = row4End;
			count = en - st;
			// Centres a row of count keys: with 10 digit keys the row spans the full width and
			// startX1 works out to about 0.
			float startX1 = (width - (count*keyWidth) - ((count-1)*keyMargins)) * 0.5f;
			for (int i = st; i < en; i++) {
				this.items[i].resetComponent(spriteComp);
				this.items[i].setPressedSkin(textComp);
				this.items[i].ready = false;
				// Column n is placed at startX1 + n × (keyWidth + keyMargins).
				this.items[i].posX = (i-st) * keyWidth + startX1 + ((i-st) * keyMargins);
				this.items[i].posY = this.height-keysHeight+keyHeight;
				this.items[i].width = keyWidth;
				this.items[i].height = keyHeight;
				this.items[i].getTextRenderer().setFontSize(keyWidth * 0.5f);
				this.items[i].getTextRenderer().align = textAlign;
				this.items[i].setVisible(false);
				this.items[i].addListener(this);	
				
				// The shifted partner of each digit gets the same slot, hidden until
				// updateRowVisibility picks it.
				this.items[i+20].resetComponent(spriteComp);
				this.items[i+20].setPressedSkin(textComp);
				this.items[i+20].ready = false;
				this.items[i+20].posX = (i-st) * keyWidth + startX1 + ((i-st) * keyMargins);
				this.items[i+20].posY = this.height-keysHeight+keyHeight;
				this.items[i+20].width = keyWidth;
				this.items[i+20].height = keyHeight;
				this.items[i+20].getTextRenderer().setFontSize(keyWidth * 0.5f);
				this.items[i+20].getTextRenderer().align = textAlign;
				this.items[i+20].setVisible(false);
				this.items[i+20].addListener(this);	
			}
			// second symbol row
			st = row4End;
			en = row5End;
			count = en - st;
			startX1 = (this.width - (count*keyWidth) - ((count-1)*keyMargins)) * 0.5f;
			for (int i = st; i < en; i++) {
				this.items[i].resetComponent(spriteComp);
				this.items[i].setPressedSkin(textComp);
				this.items[i].ready = false;
				this.items[i].posX = (i-st) * keyWidth + startX1 + ((i-st) * keyMargins);
				// Second symbol row, one key height further down than the first.
				this.items[i].posY = this.height-keysHeight+keyHeight*2;
				this.items[i].width = keyWidth;
				this.items[i].height = keyHeight;
				this.items[i].getTextRenderer().setFontSize(keyWidth * 0.5f);
				this.items[i].getTextRenderer().align = textAlign;
				this.items[i].setVisible(false);
				this.items[i].addListener(this);	
				// Only the first six bases, 36–41, have partners; 42–45 would map to 62–65, which
				// belong to the punctuation row.
				if (i+20 < row7End) {
					this.items[i+20].resetComponent(spriteComp);
					this.items[i+20].setPressedSkin(textComp);
					this.items[i+20].ready = false;
					this.items[i+20].posX = (i-st) * keyWidth + startX1 + ((i-st) * keyMargins);
					this.items[i+20].posY = this.height-keysHeight+keyHeight*2;
					this.items[i+20].width = keyWidth;
					this.items[i+20].height = keyHeight;
					this.items[i+20].getTextRenderer().setFontSize(keyWidth * 0.5f);
					this.items[i+20].getTextRenderer().align = textAlign;
					this.items[i+20].setVisible(false);
					this.items[i+20].addListener(this);	
				}
			}
			// alt row
			st = row7End;
			en = row8End;
			count = en - st;
			startX1 = (width - (count*keyWidth) - ((count-1)*keyMargins)) * 0.5f;
			// Punctuation row shares the third row height with the third letter row, which is
			// hidden in symbol mode.
			for (int i = st; i < en; i++) {
				this.items[i].resetComponent(spriteComp);
				this.items[i].setPressedSkin(textComp);
				this.items[i].ready = false;
				this.items[i].posX = (i-st) * keyWidth + startX1 + ((i-st) * keyMargins);
				this.items[i].posY = this.height-keysHeight+keyHeight*3;
				this.items[i].width = keyWidth;
				this.items[i].height = keyHeight;
				this.items[i].getTextRenderer().setFontSize(keyWidth * 0.5f);
				this.items[i].getTextRenderer().align = textAlign;
				this.items[i].setVisible(false);
				this.items[i].addListener(this);	
			}
							
			// top letter row.
			st = 0;
			en = row1End;
			count = en - st;
			startX2 = keyMargins * (count-1);
			for (int i = st; i < en; i++) {
				this.items[i].resetComponent(spriteComp);
				this.items[i].setPressedSkin(textComp);
				this.items[i].ready = false;
				// The top letter row starts at the fixed spacing inset instead of a centred
				// startX1, since ten keys fill the width.
				this.items[i].posX = (i) * keyWidth + (spacing) + ((i) * keyMargins);
				this.items[i].posY = this.height-keysHeight+keyHeight;
				this.items[i].width = keyWidth;
				this.items[i].height = keyHeight;
				this.items[i].getTextRenderer().setFontSize(keyWidth * 0.5f);
				this.items[i].getTextRenderer().align = textAlign;
				// Lowercase letters start visible and uppercase hidden, matching shifted = false.
				this.items[i].setVisible(true);
				this.items[i].addListener(this);
				
				this.items[i+72].resetComponent(spriteComp);
				this.items[i+72].setPressedSkin(textComp);
				this.items[i+72].ready = false;
				this.items[i+72].posX = (i) * keyWidth + (spacing) + ((i) * keyMargins);
				this.items[i+72].posY = this.height-keysHeight+keyHeight;
				this.items[i+72].width = keyWidth;
				this.items[i+72].height = keyHeight;
				this.items[i+72].getTextRenderer().setFontSize(keyWidth * 0.5f);
				this.items[i+72].getTextRenderer().align = textAlign ;
				this.items[i+72].setVisible(false);
				this.items[i+72].addListener(this);
			}
			// second letter row
			st = row1End;
			en = row2End;
			count = en - st;
			// Nine keys: on 800 width startX1 = (800 − 720 + 8.89) / 2 ≈ 44.4.
			startX1 = (width - (count*keyWidth) - ((count-1)*keyMargins)) * 0.5f;
			for (int i = st; i < en; i++) {
				this.items[i].resetComponent(spriteComp);
				this.items[i].setPressedSkin(textComp);
				this.items[i].ready = false;
				this.items[i].posX = (i-st) * keyWidth + startX1 + ((i-st) * keyMargins);
				this.items[i].posY = this.height-keysHeight+keyHeight*2;
				this.items[i].width = keyWidth;
				this.items[i].height = keyHeight;
				this.items[i].getTextRenderer().setFontSize(keyWidth * 0.5f);
				this.items[i].getTextRenderer().align = textAlign;
				this.items[i].setVisible(true);
				this.items[i].addListener(this);
				
				this.items[i+72].resetComponent(spriteComp);
				this.items[i+72].setPressedSkin(textComp);
				this.items[i+72].ready = false;
				this.items[i+72].posX = (i-st) * keyWidth + startX1 + ((i-st) * keyMargins);
				this.items[i+72].posY = this.height-keysHeight+keyHeight*2;
				this.items[i+72].width = keyWidth;
				this.items[i+72].height = keyHeight;
				this.items[i+72].getTextRenderer().setFontSize(keyWidth * 0.5f);
				this.items[i+72].getTextRenderer().align = textAlign ;
				this.items[i+72].setVisible(false);
				this.items[i+72].addListener(this);
			}
			// third letter row
			st = row2End;
			en = row3End;
			count = en - st;
			startX1 = (width - (count*keyWidth) - ((count-1)*keyMargins)) * 0.5f;
			// Seven keys: on 800 width startX1 ≈ 123.3, leaving room for Shift on the left and
			// Back on the right; count stays 7 for the Back sums below.
			for (int i = st; i < en; i++) {
				this.items[i].resetComponent(spriteComp);
				this.items[i].setPressedSkin(textComp);
				this.items[i].ready = false;
				this.items[i].posX = (i-st) * keyWidth + startX1 + ((i-st) * keyMargins);
				this.items[i].posY = this.height-keysHeight+keyHeight*3;
				this.items[i].width = keyWidth;
				this.items[i].height = keyHeight;
				this.items[i].getTextRenderer().setFontSize(keyWidth * 0.5f);
				this.items[i].getTextRenderer().align = textAlign;
				this.items[i].setVisible(true);
				this.items[i].addListener(this);
				
				this.items[i+72].resetComponent(spriteComp);
				this.items[i+72].setPressedSkin(textComp);
				this.items[i+72].ready = false;
				this.items[i+72].posX = (i-st) * keyWidth + startX1 + ((i-st) * keyMargins);
				this.items[i+72].posY = this.height-keysHeight+keyHeight*3;
				this.items[i+72].width = keyWidth;
				this.items[i+72].height = keyHeight;
				this.items[i+72].getTextRenderer().setFontSize(keyWidth * 0.5f);
				this.items[i+72].getTextRenderer().align = textAlign ;
				this.items[i+72].setVisible(false);
				this.items[i+72].addListener(this);
			}
			// bottom row (5)
			// back, placed after the third letter row
			this.items[row8End].resetComponent(spriteComp);
			this.items[row8End].setPressedSkin(textComp);
			this.items[row8End].ready = false;
			// Starts after the seventh key: on 800 width, −7.78 + 560 + 123.33 ≈ 675.6, and with a
			// width of 124.4 it ends at about 800.
			this.items[row8End].posX = (count * keyMargins) + (count*keyWidth + startX1);
			this.items[row8End].posY = this.height-keysHeight+keyHeight*3;
			this.items[row8End].width =  startX1-keyMargins;
			this.items[row8End].height = keyHeight;
			this.items[row8End].getTextRenderer().setFontSize(keyWidth * 0.5f);
			this.items[row8End].getTextRenderer().align = textAlign;
			this.items[row8End].setVisible(true);
			this.items[row8End].addListener(this);	
			
			// shift
			this.items[row8End+1].resetComponent(spriteComp);
			this.items[row8End+1].setPressedSkin(textComp);
			this.items[row8End+1].ready = false;
			// Shift takes the left gap of the third letter row, using the same width as Back.
			this.items[row8End+1].posX = spacing;
			this.items[row8End+1].posY = this.height-keysHeight+keyHeight*3;
			this.items[row8End+1].width =  startX1-keyMargins;
			this.items[row8End+1].height = keyHeight;
			this.items[row8End+1].getTextRenderer().setFontSize(keyWidth * 0.5f);
			this.items[row8End+1].getTextRenderer().align = textAlign;
			this.items[row8End+1].setVisible(true);
			this.items[row8End+1].addListener(this);	
			
			// 123 keyboard
			float bw = ((width-(keyMargins*2)-(spacing*2)) / 4);
			this.items[row8End+2].resetComponent(spriteComp);
			this.items[row8End+2].setPressedSkin(textComp);
			this.items[row8End+2].ready = false;
			this.items[row8End+2].posX = spacing;
			this.items[row8End+2].posY = this.height-keysHeight+keyHeight*4;
			this.items[row8End+2].width =  bw;
			this.items[row8End+2].height = keyHeight;
			this.items[row8End+2].getTextRenderer().setFontSize(keyWidth * 0.5f);
			this.items[row8End+2].getTextRenderer().align = textAlign;
			this.items[row8End+2].setVisible(true);
			this.items[row8End+2].addListener(this);	
			
			// space and other buttons.
			this.items[row8End+3].resetComponent(spriteComp);
			this.items[row8End+3].setPressedSkin(textComp);
			this.items[row8End+3].ready = false;
			// Space starts one unit after 123..., about 201.9 on 800 width.
			this.items[row8End+3].posX = keyMargins+spacing+bw;
			this.items[row8End+3].posY = this.height-keysHeight+keyHeight*4;
			this.items[row8End+3].width =  bw*2;
			this.items[row8End+3].height = keyHeight;
			this.items[row8End+3].getTextRenderer().setFontSize(keyWidth * 0.5f);
			this.items[row8End+3].getTextRenderer().align = textAlign;
			this.items[row8End+3].setVisible(true);
			this.items[row8End+3].addListener(this);	
			
			this.items[row8End+4].resetComponent(spriteComp);
			this.items[row8End+4].setPressedSkin(textComp);
			this.items[row8End+4].ready = false;
			// Go! starts after three units, about 596.9 on 800 width, ending near 795.
			this.items[row8End+4].posX = (keyMargins*2)+spacing+(bw*3);
			this.items[row8End+4].posY = this.height-keysHeight+keyHeight*4;
			this.items[row8End+4].width =  bw;
			this.items[row8End+4].height = keyHeight;
			this.items[row8End+4].getTextRenderer().setFontSize(keyWidth * 0.5f);
			this.items[row8End+4].getTextRenderer().align = textAlign;
			this.items[row8End+4].setVisible(true);
			this.items[row8End+4].addListener(this);	
	}

	@Override
	public void onHover(Widget item) {
		
	}

	@Override
	public void onClick(Widget item) {
		// Fully qualified because the imported TextLabel is the scene type used for the labels,
		// while keys are this package's TextLabel.
		net.po.enceladus.keyboard.TextLabel tl = (net.po.enceladus.keyboard.TextLabel)item;
		String text = tl.getText();
		this.messageText.setText(this.title);
		this.messageText.color = Color2.FOCUSED;
		
		// Every character key has a one-character label, so a longer label marks a control key.
		if (text.length() > 1) {
			if ("Shift".equals(text)) {
				// Shift only swaps between the two sets of the current mode.
				this.shifted = !this.shifted;
				updateRowVisibility();
			}
			if ("123...".equals(text) || "ABC...".equals(text)) {
				this.symbolsMode = !symbolsMode;
				// The key relabels itself, so the next click on it is matched as "ABC..." and
				// switches back.
				if (text.startsWith("123")) {
					tl.setText("ABC...");
				} else {
					tl.setText("123...");
				}
				// Each mode switch starts unshifted.
				this.shifted = false;
				updateRowVisibility();
			}
			if ("Back".equals(text)) {
				String s = this.inputText.getText();
				// On empty text Back does nothing.
				if (s.length() >= 1) {
					this.inputText.setText(s.substring(0, s.length()-1));
				}
			}
			if ("Space".equals(text)) {
				// Space obeys the same length limit as character keys.
				if (this.inputText.getText().length() < this.maxLength) {
					this.inputText.setText(this.inputText.getText() + " ");
				} else {
					this.messageText.setText("Text already at maximum text size!");
					this.messageText.color = Color2.ERROR;
				}
			}
			if ("Go!".equals(text)) {
				// Closing before the callback means a callback that calls open() leaves the
				// keyboard active.
				this.close();
				this.textCallback.onMessage(this.inputText.getText());
			}
		} else {
			// A character is appended only below maxLength; otherwise the text stays and the error
			// replaces the title.
			if (this.inputText.getText().length() < this.maxLength) {
				this.inputText.setText(this.inputText.getText() + text);
			} else {
				this.messageText.setText("Text already at maximum text size!");
				this.messageText.color = Color2.ERROR;
			}
		}
	}

	@Override
	public void onKey(Widget item, KeyEvent event) {
		
	}

	@Override
	public void onMotion(Widget item, MotionEvent event) {
		
	}

	/**
	 * @param compact the compact to set
	 */
	public void setCompact(boolean compact) {
		this.compact = compact;
	}

	@Override
	public boolean handleKeyDown(KeyEvent event) {
		// The inherited key handling runs first, then the keys below add their effects.
		super.handleKeyDown(event);
		int key = event.getKeyCode();
		// Center or Enter only deactivates; unlike Go!, no text is sent to the callback.
		if (key == KeyEvent.KEYCODE_DPAD_CENTER || key == KeyEvent.KEYCODE_ENTER) {
			this.active = false;
		}
		// Back closes and notifies the callback without passing the typed text.
		if (key == KeyEvent.KEYCODE_BACK) {
			this.close();
			this.textCallback.onBack();
		}
		// Returns true for every key, including while inactive.
		return true;
	}

	@Override
	public boolean handleTouchDown(MotionEvent event) {
		// Inactive keyboards return false so the touch can go to other widgets.
		if (!active) return false;
		Widget item = this.findChildAt(event);
		if (item != null) {
			this.focusChild(item);
			item.handleTouchDown(event);
		}
		return true;
	}

	@Override
	public boolean handleKeyUp(KeyEvent event) {
		if (!active) return false;
		return true;
	}

	@Override
	public boolean handleTouchUp(MotionEvent event) {
		if (!active) return false;
		// The key under the finger gets focus, then handles the release of the press itself.
		Widget item = this.findChildAt(event);
		if (item != null) {
			this.focusChild(item);
			item.handleTouchUp(event);
		}
		return true;
	}

	/**
	 * Only deactivates; layout, typed text and mode flags are kept for the next open().
	 */
	public void close() {
		this.active = false;
	}

	@Override
	public boolean handleTouchMove(MotionEvent event) {
		if (!active) return false;
		// Moving off every key clears focus, so no key stays highlighted outside the keys.
		Widget item = this.findChildAt(event);
		if (item != null) {
			this.focusChild(item);
			item.handleTouchMove(event);
		} else {
			this.clearFocus();
		}
		return true;
	}

	@Override
	public boolean handleTouchRelease(MotionEvent event) {
		if (!active) return false;
		// Same routing as touch down: focus the key under the point, then forward the event.
		Widget item = this.findChildAt(event);
		if (item != null) {
			this.focusChild(item);
			item.handleTouchRelease(event);
		}
		return true;
	}

	@Override
	public boolean isActive() {
		return this.active;
	}

	/**
	 * While hidden it covers nothing, so touches reach the widgets under it.
	 */
	@Override
	public boolean contains(float x, float y) {
		// While active the inherited bounds test decides.
		return active && super.contains(x, y);
	}


}
