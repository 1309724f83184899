/*
 * Runs a settings screen with three panels built from scroll pickers and labels on two
 * orthographic scenes: a main panel (difficulty, sound, and buttons that open the other panels), a
 * controls panel and a display panel. onLoad loads the textures, adds every actor to the scenes,
 * fills each picker's items and assigns each panel's ActorGroup members. onShown copies the
 * integer codes stored in GameData into picker selections, then calls onChildrenPaused to size and
 * place everything from the current surface size. When onHover reports a control-related picker,
 * applyControlLayout repositions and fades a preview of the on-screen driving controls. Leaving
 * from the main panel, through the Back widget or the hardware back key, runs saveSettings, which
 * maps the picker texts back to codes, applies and stores them, and requests the "menu"
 * transition.
 */
package net.po.pequenosvelozes.b;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.IOException;

import net.po.enceladus.exceptions.SceneException;
import net.po.enceladus.core.BaseScreen;
import net.po.enceladus.core.GameConfig;
import net.po.enceladus.core.ResourceCache;
import net.po.enceladus.core.SceneManager;
import net.po.enceladus.core.audio.SoundManager;
import net.po.enceladus.keyboard.TextLabel;
import net.po.enceladus.keyboard.Scene;
import net.po.enceladus.keyboard.ScrollSelector;
import net.po.enceladus.keyboard.Widget;
import net.po.enceladus.keyboard.WidgetListener;
import net.po.enceladus.render.text.Alignment;
import net.po.enceladus.scene.group.ActorGroup;
import net.po.enceladus.render.Component;
import net.po.enceladus.scene.Actor;
import net.po.pequenosvelozes.GameActivity;
import net.po.pequenosvelozes.GameData;

/**
 * Game options/settings screen.
 */
public class OptionsScreen extends BaseScreen implements WidgetListener {

    // UV coordinates for different states of button skin
    public static float[] uvNormal   = { 0f, 1f,  1f, 1f,  1f, 0.75f,   0f, 1f,  1f, 0.75f, 0f, 0.75f };
    public static float[] uvPressed   = { 0f, 1f,  1f, 1f,  1f, 0.75f,   0f, 1f,  1f, 0.75f, 0f, 0.75f };
    public static float[] uvFocused   = { 0f, 1f,  1f, 1f,  1f, 0.75f,   0f, 1f,  1f, 0.75f, 0f, 0.75f };
    /**
     * Each array holds twelve floats, six u,v pairs for two triangles. uvDisabled samples the v
     * band from 0.5 to 0.75 of the skin texture, and the other three arrays sample 0.75 to 1.
     * onStart passes them to loadBuffers in the order normal, focused, pressed, disabled, which
     * differs from the declaration order here.
     */
    public static float[] uvDisabled  = { 0f, 0.75f,  1f, 0.75f,  1f, 0.5f,   0f, 0.75f,  1f, 0.5f, 0f, 0.5f };    

    
    /**
     * Both stay null until onLoad creates them, so nothing may add objects to them before onLoad
     * runs.
     */
    private Scene bgLayer, uiLayer;
    
    /**
     * Starts with a null texture. onStart later loads back.jpg into it, and onChildrenPaused
     * stretches it to the full surface.
     */
    private Actor background = new Actor(null,0,0);
    /**
     * The first constructor argument of each picker equals the number of items onLoad sets for it:
     * 3 here, 2 for sound, 5 for detail level, 8 for opacity. The position and size given here are
     * placeholders that onChildrenPaused overwrites.
     */
    private ScrollSelector difficultyPicker = new ScrollSelector(3,0,0,200,30);
    private ScrollSelector soundPicker = new ScrollSelector(2,0,0,200,30);
    private ScrollSelector normalCameraPicker = new ScrollSelector(3,0,0,200,30);
    private ScrollSelector detailLevelPicker = new ScrollSelector(5,0,0,200,30);
    private ScrollSelector isoCameraPicker = new ScrollSelector(2,0,0,200,30);
    private ScrollSelector controlTypePicker = new ScrollSelector(4,0,0,200,30);
    private ScrollSelector sensorSensitivityPicker = new ScrollSelector(4,0,0,200,30);
    private ScrollSelector opacityPicker = new ScrollSelector(8,0,0,200,30);
    private ScrollSelector invertTurboPicker = new ScrollSelector(2,0,0,200,30);
    private ScrollSelector buttonsTogetherPicker = new ScrollSelector(2,0,0,200,30);
    /**
     * Its height is read by applyControlLayout to keep the control preview above it, so
     * onChildrenPaused must size it before the preview is laid out.
     */
    private TextLabel backButton = new TextLabel("Back",0,0,200,30);    
    private TextLabel displayButton = new TextLabel("Display");    
    private TextLabel controlsButton = new TextLabel("Controls");    
    /**
     * The fully qualified scene TextLabel is used for static text that gets no listener, while the
     * imported keyboard TextLabel is used for the clickable buttons.
     */
    private net.po.enceladus.scene.TextLabel optionsTitle = new net.po.enceladus.scene.TextLabel("Options",0,0);

    /**
     * Every label's position and font size are set in onChildrenPaused. The text passed here is
     * shown as given.
     */
    private net.po.enceladus.scene.TextLabel difficultyLabel = new net.po.enceladus.scene.TextLabel("Dificulty:",0,0);
    private net.po.enceladus.scene.TextLabel soundLabel = new net.po.enceladus.scene.TextLabel("Sound:",0,0);
    private net.po.enceladus.scene.TextLabel normalCameraLabel = new net.po.enceladus.scene.TextLabel("Normal Camera:",0,0);
    private net.po.enceladus.scene.TextLabel detailLevelLabel = new net.po.enceladus.scene.TextLabel("Detail Level:",0,0);
    private net.po.enceladus.scene.TextLabel isoCameraLabel = new net.po.enceladus.scene.TextLabel("Iso Camera:",0,0);
    private net.po.enceladus.scene.TextLabel controlTypeLabel = new net.po.enceladus.scene.TextLabel("Control Type:",0,0);
    private net.po.enceladus.scene.TextLabel sensorSensitivityLabel = new net.po.enceladus.scene.TextLabel("Sensor Sensitivity:",0,0);
    private net.po.enceladus.scene.TextLabel opacityLabel = new net.po.enceladus.scene.TextLabel("Opacity:",0,0);
    private net.po.enceladus.scene.TextLabel invertTurboLabel = new net.po.enceladus.scene.TextLabel("Invert Turbo/Brake:",0,0);
    private net.po.enceladus.scene.TextLabel buttonsTogetherLabel = new net.po.enceladus.scene.TextLabel("Buttons Together:",0,0);
    private TextLabel howToPlayButton = new TextLabel("How to Play",0,0,200,30);
    /**
     * onLoad assigns each group's members array. The screen keeps one group shown at a time by
     * calling show on one and hide on the other two, and onClick reads the visible flags to tell
     * which panel is open.
     */
    private ActorGroup mainGroup = new ActorGroup();
    private ActorGroup controlsGroup = new ActorGroup();
    private ActorGroup displayGroup = new ActorGroup();
    /**
     * Backdrop of the panel area below the title. onChildrenPaused sizes it and onStart loads its
     * texture.
     */
    private Actor frame = new Actor();
    /**
     * These five preview actors get their textures in onLoad, belong to controlsGroup, and are
     * placed, shown and faded only by applyControlLayout.
     */
    protected Actor leftPad = new Actor();
    protected Actor rightPad = new Actor();
    protected Actor wheelImage = new Actor();
    protected Actor brakeButton = new Actor();
    protected Actor turboButton = new Actor();
    
    
    private int selectedIndex = 0;
    
    /**
     * The same GameData object GameActivity hands out. onShown reads it and saveSettings writes
     * into it in place before storing it.
     */
    private GameData settings;
    
    /**
     * Creates the game options screen.
     */
    public OptionsScreen(SceneManager sceneMgr, boolean showInGameMenu) {
        super(sceneMgr);
        // The SceneManager passed in must be a GameActivity, otherwise this cast throws
        // ClassCastException.
        settings = ((GameActivity)sceneMgr).getGameData();
    }
    
    /**
     * Builds the preview from the pickers' current texts rather than from settings, so it reflects
     * choices not yet saved. Every preview actor is a square whose side is 20% of the surface
     * height, and every y position is measured up from the Back button's top.
     */
    private void applyControlLayout(){
        // Define os controles na tela
        String controlType = controlTypePicker.getSelectedText();
        String opacity = opacityPicker.getSelectedText();
        String invertTurbo = invertTurboPicker.getSelectedText();
        String buttonsTogether = buttonsTogetherPicker.getSelectedText();
        // Exact, case-sensitive match against the "Yes" item set in onLoad. Any other text counts
        // as false.
        boolean invertTurbos = "Yes".equals(invertTurbo) ? true : false;
        boolean buttonsTogethers = "Yes".equals(buttonsTogether) ? true : false;
        // Stays 1 when the text matches no percentage. For example, "70%" gives 0.7f.
        float opac = 1;
        if("30%".equals(opacity)) opac = 0.3f;
        if("40%".equals(opacity)) opac = 0.4f;
        if("50%".equals(opacity)) opac = 0.5f;
        if("60%".equals(opacity)) opac = 0.6f;
        if("70%".equals(opacity)) opac = 0.7f;
        if("80%".equals(opacity)) opac = 0.8f;
        if("90%".equals(opacity)) opac = 0.9f;
        if("100%".equals(opacity)) opac = 1f;
        
        // The lowercasing lets the mixed-case item "VirtualPad" match "virtualpad". If the text
        // matches none of the four types, no actor is moved or shown and only the second chain
        // below runs.
        if("virtualpad".equals(controlType.toLowerCase())){
            wheelImage.visible = false; leftPad.visible = true; rightPad.visible = true; brakeButton.visible = true; turboButton.visible = true;
            // Worked example with a 1280x720 surface: the side is 144, leftPad.posX is 72, and
            // after onChildrenPaused backButton.height is 86.4, so posY = 720 - 144 - 86.4 =
            // 489.6.
            leftPad.width = GameConfig.surfaceHeight * 0.2f;
            leftPad.height = GameConfig.surfaceHeight * 0.2f;
            leftPad.posX = leftPad.width * 0.5f;
            leftPad.posY = GameConfig.surfaceHeight - leftPad.height - backButton.height; 
            rightPad.width = GameConfig.surfaceHeight * 0.2f;
            rightPad.height = GameConfig.surfaceHeight * 0.2f;
            // Mirrors the left pad. posX = 1280 - 216 = 1064 puts the right edge at 1208, leaving
            // the same 72 gap as on the left.
            rightPad.posX = GameConfig.surfaceWidth - rightPad.width*1.5f;
            rightPad.posY = GameConfig.surfaceHeight - rightPad.height - backButton.height;
            brakeButton.width = GameConfig.surfaceHeight * 0.2f;
            brakeButton.height = GameConfig.surfaceHeight * 0.2f;
            // Brake and turbo sit one square above the pads: posY = 720 - 288 - 86.4 = 345.6, so
            // their bottom edge meets the pad tops at 489.6.
            brakeButton.posY = GameConfig.surfaceHeight - brakeButton.height*2f - backButton.height;
            turboButton.width = GameConfig.surfaceHeight * 0.2f;
            turboButton.height = GameConfig.surfaceHeight * 0.2f;
            turboButton.posY = GameConfig.surfaceHeight - turboButton.height*2f - backButton.height;
            // Inverting only swaps sides. Inverted puts turbo on the left above leftPad and brake
            // on the right; the default is the reverse.
            if(invertTurbos){
                turboButton.posX = leftPad.width * 0.5f;
                brakeButton.posX = GameConfig.surfaceWidth - brakeButton.width*1.5f;
            }else{
                brakeButton.posX = leftPad.width * 0.5f;
                turboButton.posX = GameConfig.surfaceWidth - turboButton.width*1.5f;
            }
        }else if("virtualjoy".equals(controlType.toLowerCase()) || "virtualwheel".equals(controlType.toLowerCase())){
            if("virtualwheel".equals(controlType.toLowerCase())){
                // The hidden pads keep whatever size and position they had; only the wheel is
                // placed.
                wheelImage.visible = true; leftPad.visible = false; rightPad.visible = false;
                wheelImage.width = GameConfig.surfaceHeight * 0.2f;
                wheelImage.height = GameConfig.surfaceHeight * 0.2f;
                // Centers the wheel on a quarter of the width: 320 - 72 = 248 on a 1280-wide
                // surface.
                wheelImage.posX = GameConfig.surfaceWidth * 0.25f - wheelImage.width*0.5f;
                // Every control in this branch sits on one row at H - 0.3H - back height: 720 -
                // 216 - 86.4 = 417.6.
                wheelImage.posY = GameConfig.surfaceHeight - GameConfig.surfaceHeight*0.3f - backButton.height; 
            }else{
                wheelImage.visible = false; leftPad.visible = true; rightPad.visible = true;
                leftPad.width = GameConfig.surfaceHeight * 0.2f;
                leftPad.height = GameConfig.surfaceHeight * 0.2f;
                // A smaller left margin than the virtualpad layout: 0.25 × 144 = 36.
                leftPad.posX = leftPad.width * 0.25f;
                leftPad.posY = GameConfig.surfaceHeight - GameConfig.surfaceHeight*0.3f - backButton.height; 
                rightPad.width = GameConfig.surfaceHeight * 0.2f;
                rightPad.height = GameConfig.surfaceHeight * 0.2f;
                // Together, the right pad starts one pad width plus a 20% gap after the left pad:
                // 36 + 144 + 28.8 = 208.8. Apart, it sits at 640 - 180 = 460, so its right edge
                // stops a quarter width short of the screen center.
                if(buttonsTogethers){
                    rightPad.posX = leftPad.posX + leftPad.width + leftPad.width*0.2f;
                }else{
                    rightPad.posX = GameConfig.surfaceWidth * 0.5f - rightPad.width*1.25f;
                }
                rightPad.posY = GameConfig.surfaceHeight - GameConfig.surfaceHeight*0.3f - backButton.height; 
            }
            brakeButton.visible = true; turboButton.visible = true;
            brakeButton.width = GameConfig.surfaceHeight * 0.2f;
            brakeButton.height = GameConfig.surfaceHeight * 0.2f;
            brakeButton.posY = GameConfig.surfaceHeight - GameConfig.surfaceHeight*0.3f - backButton.height;
            turboButton.width = GameConfig.surfaceHeight * 0.2f;
            turboButton.height = GameConfig.surfaceHeight * 0.2f;
            // The button on the right edge sits at W - 1.25 × side (1280 - 180 = 1100). The other
            // button goes either just left of it with a 20% gap (1100 - 144 - 28.8 = 927.2) or
            // just right of the center (640 + 36 = 676).
            if(invertTurbos){
                brakeButton.posX = GameConfig.surfaceWidth - brakeButton.width*1.25f;
                if(buttonsTogethers){
                    turboButton.posX = brakeButton.posX - brakeButton.width - brakeButton.width*0.2f;
                }else{
                    turboButton.posX = GameConfig.surfaceWidth * 0.5f + turboButton.width*0.25f;
                }                
            }else{
                turboButton.posX = GameConfig.surfaceWidth - turboButton.width*1.25f;
                if(buttonsTogethers){
                    brakeButton.posX = turboButton.posX - turboButton.width - turboButton.width*0.2f;
                }else{
                    brakeButton.posX = GameConfig.surfaceWidth * 0.5f + brakeButton.width*0.25f;
                }
            }
            turboButton.posY = GameConfig.surfaceHeight - GameConfig.surfaceHeight*0.3f - backButton.height;
        }else if("sensor".equals(controlType.toLowerCase())){
            // The sensor layout shows only the wheel image, centered horizontally just above the
            // Back button, with brake and turbo one square higher at the two sides.
            wheelImage.visible = true; leftPad.visible = false; rightPad.visible = false; brakeButton.visible = true; turboButton.visible = true;
            wheelImage.width = GameConfig.surfaceHeight * 0.2f;
            wheelImage.height = GameConfig.surfaceHeight * 0.2f;
            wheelImage.posX = GameConfig.surfaceWidth * 0.5f - wheelImage.width*0.5f;
            wheelImage.posY = GameConfig.surfaceHeight - wheelImage.height - backButton.height; 
            brakeButton.width = GameConfig.surfaceHeight * 0.2f;
            brakeButton.height = GameConfig.surfaceHeight * 0.2f;
            brakeButton.posY = GameConfig.surfaceHeight - brakeButton.height*2f - backButton.height;
            turboButton.width = GameConfig.surfaceHeight * 0.2f;
            turboButton.height = GameConfig.surfaceHeight * 0.2f;
            turboButton.posY = GameConfig.surfaceHeight - turboButton.height*2f - backButton.height;
            if(invertTurbos){
                // Uses brakeButton.width for turbo's x. Both sides equal the same 0.2H value, so
                // the margin matches the virtualpad layout.
                turboButton.posX = brakeButton.width * 0.5f;
                brakeButton.posX = GameConfig.surfaceWidth - brakeButton.width*1.5f;
            }else{
                brakeButton.posX = turboButton.width * 0.5f;
                turboButton.posX = GameConfig.surfaceWidth - turboButton.width*1.5f;
            }
        }
        
        // Sensitivity and buttons-together share the same right-hand slot in onChildrenPaused, so
        // this chain shows at most one of them. Sensor shows sensitivity, virtualpad shows
        // neither, and every other text, joystick and wheel included, shows buttons-together.
        if("sensor".equals(controlType.toLowerCase())){
            sensorSensitivityLabel.visible = true;
            sensorSensitivityPicker.visible = true;
            buttonsTogetherLabel.visible = false;
            buttonsTogetherPicker.visible = false; 
        }else if("virtualpad".equals(controlType.toLowerCase())){
            sensorSensitivityLabel.visible = false;
            sensorSensitivityPicker.visible = false;
            buttonsTogetherLabel.visible = false;
            buttonsTogetherPicker.visible = false; 
        }else{
            sensorSensitivityLabel.visible = false;
            sensorSensitivityPicker.visible = false;
            buttonsTogetherLabel.visible = true;
            buttonsTogetherPicker.visible = true; 
        }
        // Applied to all five preview actors, hidden ones included, so switching control type
        // keeps the chosen opacity.
        turboButton.alpha = opac;
        brakeButton.alpha = opac;
        leftPad.alpha = opac;
        rightPad.alpha = opac; 
        wheelImage.alpha = opac;
    }
    
    @Override
    public void onShown() {
        // Reset on every showing, together with the title and panel state below, so the screen
        // always reopens on the main panel.
        selectedIndex = 0;
        
        optionsTitle.setText("Options");
        controlsGroup.hide();
        displayGroup.hide();
        mainGroup.show();
        
        // Each stored code selects the picker item with the matching text. A code outside the
        // listed cases leaves that picker's selection as it was.
        switch(settings.difficulty){
          case 0: difficultyPicker.selectByText("easy"); break;
          case 1: difficultyPicker.selectByText("normal"); break;
          case 2: difficultyPicker.selectByText("hard"); break;
        }
        switch(settings.sound){
          case 0: soundPicker.selectByText("no"); break;
          case 1: soundPicker.selectByText("yes"); break;
        }
        switch(settings.normalCamera){
            case 0: normalCameraPicker.selectByText("chase"); break;
            case 1: normalCameraPicker.selectByText("roof"); break;
            case 2: normalCameraPicker.selectByText("toy"); break;
        }
        switch(settings.isoCamera){
            case 0: isoCameraPicker.selectByText("rock"); break;
            case 1: isoCameraPicker.selectByText("top"); break;
        }
        switch(settings.controlType){
            case 0: controlTypePicker.selectByText("VirtualPad"); break;
            case 1: controlTypePicker.selectByText("Sensor"); break;
            case 2: controlTypePicker.selectByText("VirtualJoy"); break;
            case 3: controlTypePicker.selectByText("VirtualWheel"); break;
        }
        
        // The float opacity is scaled and truncated to an int. For example, 0.5f gives 50 and
        // selects "50%". Any value that does not land on one of the listed percentages falls back
        // to "100%".
        switch((int)(settings.opacity * 100)){
            case 30: opacityPicker.selectByText("30%"); break;
            case 40: opacityPicker.selectByText("40%"); break;
            case 50: opacityPicker.selectByText("50%"); break;
            case 60: opacityPicker.selectByText("60%"); break;
            case 70: opacityPicker.selectByText("70%"); break;
            case 80: opacityPicker.selectByText("80%"); break;
            case 90: opacityPicker.selectByText("90%"); break;
            default: opacityPicker.selectByText("100%"); break;
        }
        
        // Only the value 1 selects "Yes". Every other value, including 0, selects "No".
        if(settings.invertTurbo == 1) invertTurboPicker.selectByText("Yes");
        else invertTurboPicker.selectByText("No");
        
        if(settings.buttonsTogether == 1) buttonsTogetherPicker.selectByText("Yes");
        else buttonsTogetherPicker.selectByText("No");
        
        switch(settings.sensorSensitivity){
            case 0: sensorSensitivityPicker.selectByText("Low"); break;
            case 1: sensorSensitivityPicker.selectByText("Medium"); break;
            case 2: sensorSensitivityPicker.selectByText("High"); break;
            case 3: sensorSensitivityPicker.selectByText("Very High"); break;
        }
        switch(settings.detailLevel){
            case 0: detailLevelPicker.selectByText("Low"); break;
            case 1: detailLevelPicker.selectByText("Medium"); break;
            case 2: detailLevelPicker.selectByText("High"); break;
            case 3: detailLevelPicker.selectByText("Very High"); break;
            case 4: detailLevelPicker.selectByText("Ultra"); break;
        }
        // Recomputes the whole layout from the current surface size each time the screen is shown,
        // before any panel is opened.
        onChildrenPaused();
    }
    
    /**
     * Reverses the mapping in onShown. Texts are lowercased before comparison, and a text that
     * matches no case leaves the previous code in settings. Opacity is the exception: it is
     * matched exactly, with no lowercasing.
     */
    public void saveSettings(){
        String difficulty = difficultyPicker.getSelectedText();
        String sound = soundPicker.getSelectedText();
        String normalCamera = normalCameraPicker.getSelectedText();
        String isoCamera = isoCameraPicker.getSelectedText();
        String controlType = controlTypePicker.getSelectedText();
        String sensorSensitivity = sensorSensitivityPicker.getSelectedText();
        String opacity = opacityPicker.getSelectedText();
        String invertTurbo = invertTurboPicker.getSelectedText();
        String buttonsTogether = buttonsTogetherPicker.getSelectedText();
        String detailLevel = detailLevelPicker.getSelectedText();
        
        if("easy".equals(difficulty.toLowerCase())) settings.difficulty = 0;
        if("normal".equals(difficulty.toLowerCase())) settings.difficulty = 1;
        if("hard".equals(difficulty.toLowerCase())) settings.difficulty = 2;
        
        if("30%".equals(opacity)) settings.opacity = 0.3f;
        if("40%".equals(opacity)) settings.opacity = 0.4f;
        if("50%".equals(opacity)) settings.opacity = 0.5f;
        if("60%".equals(opacity)) settings.opacity = 0.6f;
        if("70%".equals(opacity)) settings.opacity = 0.7f;
        if("80%".equals(opacity)) settings.opacity = 0.8f;
        if("90%".equals(opacity)) settings.opacity = 0.9f;
        if("100%".equals(opacity)) settings.opacity = 1f;
        
        if("yes".equals(sound.toLowerCase())) settings.sound = 1;
        if("no".equals(sound.toLowerCase())) settings.sound = 0;
        
        if("yes".equals(buttonsTogether.toLowerCase())) settings.buttonsTogether = 1;
        if("no".equals(buttonsTogether.toLowerCase())) settings.buttonsTogether = 0;
        
        if("yes".equals(invertTurbo.toLowerCase())) settings.invertTurbo = 1;
        if("no".equals(invertTurbo.toLowerCase())) settings.invertTurbo = 0;
        
        if("chase".equals(normalCamera.toLowerCase())) settings.normalCamera = 0;
        if("roof".equals(normalCamera.toLowerCase())) settings.normalCamera = 1;
        if("toy".equals(normalCamera.toLowerCase())) settings.normalCamera = 2;
        
        if("rock".equals(isoCamera.toLowerCase())) settings.isoCamera = 0;
        if("top".equals(isoCamera.toLowerCase())) settings.isoCamera = 1;
        
        // Saved codes follow neither the picker indices nor the order of these checks: VirtualPad
        // is 0, Sensor 1, VirtualJoy 2, VirtualWheel 3. onShown and the setSensorsEnabled call
        // below use the same numbering, so change all three together.
        if("virtualpad".equals(controlType.toLowerCase())) settings.controlType = 0;
        if("virtualjoy".equals(controlType.toLowerCase())) settings.controlType = 2;
        if("sensor".equals(controlType.toLowerCase())) settings.controlType = 1;
        if("virtualwheel".equals(controlType.toLowerCase())) settings.controlType = 3;
        
        if("low".equals(sensorSensitivity.toLowerCase())) settings.sensorSensitivity = 0;
        if("medium".equals(sensorSensitivity.toLowerCase())) settings.sensorSensitivity = 1;
        if("high".equals(sensorSensitivity.toLowerCase())) settings.sensorSensitivity = 2;
        if("very high".equals(sensorSensitivity.toLowerCase())) settings.sensorSensitivity = 3;
        
        if("low".equals(detailLevel.toLowerCase())) settings.detailLevel = 0;
        if("medium".equals(detailLevel.toLowerCase())) settings.detailLevel = 1;
        if("high".equals(detailLevel.toLowerCase())) settings.detailLevel = 2;
        if("very high".equals(detailLevel.toLowerCase())) settings.detailLevel = 3;
        if("ultra".equals(detailLevel.toLowerCase())) settings.detailLevel = 4;
        
        // Apply the new settings, persist them and return to the menu
        GameConfig.textureIndex = settings.detailLevel;
        ResourceCache.clearMaterials();
        // Sensors are enabled only for control code 1, the Sensor type.
        owner.setSensorsEnabled(settings.controlType == 1);
        // Sound is enabled only when the stored code is 1 ("Yes").
        SoundManager.getInstance().setEnabled(settings.sound == 1);
        // A failed save is printed and then ignored. The values already applied above stay in
        // effect and the transition below still happens.
        try {
            // The file name comes from GameActivity, so owner must be a GameActivity, as in the
            // constructor.
            ResourceCache.saveObject(((GameActivity) owner).getConfigName(), null, settings);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Requested after every save, so saving always leaves this screen for the menu.
        owner.setTransition("menu");
    }

    @Override
    public void onKeyDown(KeyEvent event) {
        // Unlike the Back widget, the hardware back key saves and leaves from any panel, without
        // first returning to the main panel.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            saveSettings();
        }
    }

    @Override
    public void onTouchUnhandled(MotionEvent event) {
       
    }
    
    @Override
    public void onClick(Widget widget) {
        // These are separate ifs rather than else-ifs. A widget matches at most one of them
        // because the three fields hold distinct objects.
        if(widget == backButton){
            //if in display or controls, go to main menu for options
            //if in main menu for options, save options and go back
            if(displayGroup.visible || controlsGroup.visible){
                // Back from a sub-panel only switches panels. Nothing is saved until Back is
                // pressed again on the main panel.
                optionsTitle.setText("Options");
                mainGroup.show();
                displayGroup.hide();
                controlsGroup.hide();
            }else{
                saveSettings();
            }
        }
        if(widget == controlsButton){
            optionsTitle.setText("Control Options");
            mainGroup.hide();
            displayGroup.hide();
            controlsGroup.show();
            // Builds the preview as soon as the panel opens, so it matches the pickers before the
            // user changes anything.
            applyControlLayout();
        }
        if(widget == displayButton){
            optionsTitle.setText("Display Options");
            mainGroup.hide();
            controlsGroup.hide();
            displayGroup.show();
        }
    }

    @Override
    public void onKey(Widget widget, KeyEvent event) {
        
    }

    @Override
    public void onMotion(Widget widget, MotionEvent event) {
     
    }

    @Override
    public void onChildrenPaused() {
        // Worked example for a 1280x720 surface: the title font is 72, title posY 21.6,
        // headerMargin 21.6 + 79.2 = 100.8, bottomMargin 90, spacing (720 - 100.8 - 90) × 0.13 ≈
        // 68.8, paddingTop ≈ 121, and labelSpacingY 50.4.
        background.width = GameConfig.surfaceWidth;
        background.height = GameConfig.surfaceHeight;
        // The font size is truncated to an int: (int)(720 × 0.1) = 72.
        optionsTitle.setFontSize((int)(GameConfig.surfaceHeight * 0.1));
        optionsTitle.posX = GameConfig.surfaceWidth * 0.1f;
        optionsTitle.posY = optionsTitle.getFontSize() * 0.3f;
        
        float bottomMargin = GameConfig.surfaceHeight/8.0f;
        // headerMargin feeds spacing, frame and paddingTop below, so the title's font size must be
        // set before this line reads it.
        float headerMargin = optionsTitle.posY + optionsTitle.getFontSize()*1.1f;
        float spacing = (GameConfig.surfaceHeight - headerMargin - bottomMargin)*0.13f;
        frame.posX = 0;
        frame.posY = headerMargin;
        frame.width = GameConfig.surfaceWidth;
        // The frame runs from the header down to 5% of the height past the bottom edge: 720 -
        // 100.8 + 36 = 655.2 tall.
        frame.height = GameConfig.surfaceHeight - headerMargin + GameConfig.surfaceHeight * 0.05f;
        float paddingTop = headerMargin*1.2f;
        float labelSpacingY = GameConfig.surfaceHeight * 0.07f;

        //Main Menu Options
        difficultyLabel.posX = GameConfig.surfaceWidth * 0.05f;
        difficultyLabel.posY = paddingTop;
        difficultyLabel.setFontSize(labelSpacingY * 0.95f);
        difficultyPicker.posX = GameConfig.surfaceWidth * 0.05f;
        difficultyPicker.posY = paddingTop + labelSpacingY;
        difficultyPicker.height = spacing;
        difficultyPicker.width = GameConfig.surfaceWidth * 0.9f;
        
        soundLabel.posX = GameConfig.surfaceWidth * 0.05f;
        // Second row: a label at spacing + labelSpacingY + paddingTop (≈ 240.2 in the example),
        // with its picker one labelSpacingY lower. Every panel reuses these two row positions.
        soundLabel.posY = spacing + labelSpacingY + paddingTop;
        soundLabel.setFontSize(labelSpacingY * 0.95f);
        soundPicker.posX = GameConfig.surfaceWidth * 0.05f;
        soundPicker.posY = spacing + labelSpacingY + paddingTop + labelSpacingY;
        soundPicker.height = spacing;
        soundPicker.width = GameConfig.surfaceWidth * 0.9f;
        
        displayButton.posX = GameConfig.surfaceWidth * 0.1f;
        // The panel buttons sit at 2.2 and 3.2 row heights below paddingTop: about 383.2 and 502.4
        // in the example.
        displayButton.posY = (spacing + labelSpacingY) * 2.2f + paddingTop;
        displayButton.height = GameConfig.surfaceHeight * 0.12f;
        displayButton.width = GameConfig.surfaceWidth * 0.3f;
        displayButton.setTextSize(GameConfig.surfaceHeight * 0.07f);
        
        controlsButton.posX = GameConfig.surfaceWidth * 0.1f;
        controlsButton.posY = (spacing + labelSpacingY) * 3.2f + paddingTop;
        controlsButton.height = GameConfig.surfaceHeight * 0.12f;
        controlsButton.width = GameConfig.surfaceWidth * 0.3f;
        controlsButton.setTextSize(GameConfig.surfaceHeight * 0.07f);
        
        // Centered horizontally (0.5W - 0.15W with width 0.3W) and 1.2 bottom margins up from the
        // bottom: 720 - 108 = 612.
        backButton.posY = GameConfig.surfaceHeight - bottomMargin*1.2f;
        backButton.posX = GameConfig.surfaceWidth * 0.5f - GameConfig.surfaceWidth*0.15f;
        backButton.height = GameConfig.surfaceHeight * 0.12f;
        backButton.width = GameConfig.surfaceWidth * 0.3f;
        backButton.setTextSize(GameConfig.surfaceHeight * 0.07f);
        
        //Controls Options
        controlTypeLabel.posX = GameConfig.surfaceWidth * 0.05f;
        controlTypeLabel.posY = paddingTop;
        controlTypeLabel.setFontSize(labelSpacingY * 0.95f);
        controlTypePicker.posX = GameConfig.surfaceWidth * 0.05f;
        controlTypePicker.posY = paddingTop + labelSpacingY;
        controlTypePicker.height = spacing;
        controlTypePicker.width = GameConfig.surfaceWidth * 0.4f;
        
        // Occupies the same slot as buttonsTogetherLabel and buttonsTogetherPicker below.
        // applyControlLayout decides which pair is visible.
        sensorSensitivityLabel.posX = GameConfig.surfaceWidth * 0.55f;
        sensorSensitivityLabel.posY = paddingTop;
        sensorSensitivityLabel.setFontSize(labelSpacingY * 0.95f);
        sensorSensitivityPicker.posX = GameConfig.surfaceWidth * 0.55f;
        sensorSensitivityPicker.posY = paddingTop + labelSpacingY;
        sensorSensitivityPicker.height = spacing;
        sensorSensitivityPicker.width = GameConfig.surfaceWidth * 0.4f;
        
        opacityLabel.posX = GameConfig.surfaceWidth * 0.05f;
        opacityLabel.posY = spacing + labelSpacingY + paddingTop;
        opacityLabel.setFontSize(labelSpacingY * 0.95f);
        opacityPicker.posX = GameConfig.surfaceWidth * 0.05f;
        opacityPicker.posY = spacing + labelSpacingY + paddingTop + labelSpacingY;
        opacityPicker.height = spacing;
        opacityPicker.width = GameConfig.surfaceWidth * 0.4f;
        
        invertTurboLabel.posX = GameConfig.surfaceWidth * 0.55f;
        invertTurboLabel.posY = spacing + labelSpacingY + paddingTop;
        invertTurboLabel.setFontSize(labelSpacingY * 0.95f);
        invertTurboPicker.posX = GameConfig.surfaceWidth * 0.55f;
        invertTurboPicker.posY = spacing + labelSpacingY + paddingTop + labelSpacingY;
        invertTurboPicker.height = spacing;
        invertTurboPicker.width = GameConfig.surfaceWidth * 0.4f;
        
        buttonsTogetherLabel.posX = GameConfig.surfaceWidth * 0.55f;
        buttonsTogetherLabel.posY = paddingTop;
        buttonsTogetherLabel.setFontSize(labelSpacingY * 0.95f);
        buttonsTogetherPicker.posX = GameConfig.surfaceWidth * 0.55f;
        buttonsTogetherPicker.posY = paddingTop + labelSpacingY;
        buttonsTogetherPicker.height = spacing;
        buttonsTogetherPicker.width = GameConfig.surfaceWidth * 0.4f;
        
        //Display Options
        normalCameraLabel.posX = GameConfig.surfaceWidth * 0.05f;
        normalCameraLabel.posY = paddingTop;
        normalCameraLabel.setFontSize(labelSpacingY * 0.95f);
        isoCameraLabel.posX = GameConfig.surfaceWidth * 0.55f;
        isoCameraLabel.posY = paddingTop;
        isoCameraLabel.setFontSize(labelSpacingY * 0.95f);
        normalCameraPicker.posX = GameConfig.surfaceWidth * 0.05f;
        normalCameraPicker.posY = paddingTop + labelSpacingY;
        normalCameraPicker.width = GameConfig.surfaceWidth * 0.4f;
        normalCameraPicker.height = spacing;
        isoCameraPicker.posX = GameConfig.surfaceWidth * 0.55f;
        isoCameraPicker.posY = paddingTop + labelSpacingY;
        isoCameraPicker.height = spacing;
        isoCameraPicker.width = GameConfig.surfaceWidth * 0.4f;

        detailLevelLabel.posX = GameConfig.surfaceWidth * 0.05f;
        detailLevelLabel.posY = spacing + labelSpacingY + paddingTop;
        detailLevelLabel.setFontSize(labelSpacingY * 0.95f);
        detailLevelPicker.posX = GameConfig.surfaceWidth * 0.05f;
        detailLevelPicker.posY = spacing + labelSpacingY + paddingTop + labelSpacingY;
        detailLevelPicker.height = spacing;
        detailLevelPicker.width = GameConfig.surfaceWidth * 0.9f;
        
        howToPlayButton.posX = GameConfig.surfaceWidth * 0.15f;
        howToPlayButton.posY = paddingTop + (spacing + labelSpacingY) * 4f + labelSpacingY;
        howToPlayButton.setSize(GameConfig.surfaceWidth * 0.9f, spacing);
        howToPlayButton.setTextSize(spacing);
        
        //Size the scroll pickers
        difficultyPicker.setSpacing(spacing*0.8f);
        soundPicker.setSpacing(spacing*0.8f);
        normalCameraPicker.setSpacing(spacing*0.8f);
        detailLevelPicker.setSpacing(spacing*0.8f);
        isoCameraPicker.setSpacing(spacing*0.8f);
        controlTypePicker.setSpacing(spacing*0.8f);
        sensorSensitivityPicker.setSpacing(spacing*0.8f);
        opacityPicker.setSpacing(spacing*0.8f);
        invertTurboPicker.setSpacing(spacing*0.8f);
        buttonsTogetherPicker.setSpacing(spacing*0.8f);
        difficultyPicker.setSwipeThreshold(GameConfig.surfaceWidth * 0.07f);
        soundPicker.setSwipeThreshold(GameConfig.surfaceWidth * 0.07f); 
        normalCameraPicker.setSwipeThreshold(GameConfig.surfaceWidth * 0.07f); 
        detailLevelPicker.setSwipeThreshold(GameConfig.surfaceWidth * 0.07f);
        isoCameraPicker.setSwipeThreshold(GameConfig.surfaceWidth * 0.07f); 
        controlTypePicker.setSwipeThreshold(GameConfig.surfaceWidth * 0.07f); 
        sensorSensitivityPicker.setSwipeThreshold(GameConfig.surfaceWidth * 0.07f); 
        opacityPicker.setSwipeThreshold(GameConfig.surfaceWidth * 0.07f); 
        invertTurboPicker.setSwipeThreshold(GameConfig.surfaceWidth * 0.07f); 
        buttonsTogetherPicker.setSwipeThreshold(GameConfig.surfaceWidth * 0.07f); 
    }
    
    @Override
    public void onHover(Widget widget) {
        // Only the four pickers that applyControlLayout reads trigger a relayout. Changes from the
        // other pickers only matter when saveSettings reads them.
        if(widget == controlTypePicker) applyControlLayout();
        if(widget == opacityPicker) applyControlLayout();
        if(widget == invertTurboPicker) applyControlLayout();
        if(widget == buttonsTogetherPicker) applyControlLayout();
    }
    
    @Override
    protected void onHide() {

    }

    @Override
    public void onPause() {

    }

    @Override
    protected void onLoad() {
      
        // The background goes on scene 0 and the UI on scene 1, both orthographic; addChild below
        // uses the same indices.
        bgLayer = new Scene(0, Scene.MODE_ORTHO);
        uiLayer = new Scene(1, Scene.MODE_ORTHO); 
        
        Component rightArrow, leftArrow, buttonSkin;
        try {
          // Each picker shares the same two arrow textures. A missing asset raises an IOException,
          // which is rethrown as SceneException so loading does not continue with null textures.
          rightArrow = ResourceCache.loadTextureFromAssets("right.png");
          leftArrow = ResourceCache.loadTextureFromAssets("left.png");
          buttonSkin = ResourceCache.loadTextureFromAssets("bts.png");
          leftPad.texture = ResourceCache.loadTextureFromAssets("leftbt.png");
          rightPad.texture = ResourceCache.loadTextureFromAssets("rightbt.png");
          turboButton.texture = ResourceCache.loadTextureFromAssets("turbo.png");
          brakeButton.texture = ResourceCache.loadTextureFromAssets("brake.png");
          wheelImage.texture = ResourceCache.loadTextureFromAssets("wheel.png");
        } catch (IOException e) {
          e.printStackTrace();
          throw new SceneException(e);
        }

        
        // The background goes alone on the background scene. Every other actor, the preview actors
        // included, goes on the UI scene.
        bgLayer.addObject(background);
        uiLayer.addObject(frame);
        
        uiLayer.addObject(optionsTitle);
        uiLayer.addObject(difficultyPicker);
        uiLayer.addObject(soundPicker);
        uiLayer.addObject(controlTypePicker);
        uiLayer.addObject(sensorSensitivityPicker);
        uiLayer.addObject(opacityPicker);
        uiLayer.addObject(invertTurboPicker);
        uiLayer.addObject(buttonsTogetherPicker);
        uiLayer.addObject(normalCameraPicker);
        uiLayer.addObject(detailLevelPicker);
        uiLayer.addObject(isoCameraPicker);
        uiLayer.addObject(difficultyLabel);
        uiLayer.addObject(soundLabel);
        uiLayer.addObject(normalCameraLabel);
        uiLayer.addObject(detailLevelLabel);
        uiLayer.addObject(isoCameraLabel);
        uiLayer.addObject(controlTypeLabel);
        uiLayer.addObject(sensorSensitivityLabel);
        uiLayer.addObject(opacityLabel);
        uiLayer.addObject(invertTurboLabel);
        uiLayer.addObject(buttonsTogetherLabel);

        uiLayer.addObject(backButton);
        uiLayer.addObject(displayButton);
        uiLayer.addObject(controlsButton);
        uiLayer.addObject(leftPad);
        uiLayer.addObject(rightPad);
        uiLayer.addObject(wheelImage);
        uiLayer.addObject(brakeButton);
        uiLayer.addObject(turboButton);
        
        // Item texts must match the strings onShown selects and saveSettings compares, ignoring
        // case. Renaming an item means changing all three places.
        difficultyPicker.addListener(this);
        difficultyPicker.setLeftLabel(leftArrow);
        difficultyPicker.setRightLabel(rightArrow);
        difficultyPicker.setItem(0, "Easy");
        difficultyPicker.setItem(1, "Normal");
        difficultyPicker.setItem(2, "Hard");
        
        soundPicker.addListener(this);
        soundPicker.setLeftLabel(leftArrow);
        soundPicker.setRightLabel(rightArrow);
        soundPicker.setItem(0, "Yes");
        soundPicker.setItem(1, "No");
        
        normalCameraPicker.addListener(this);
        normalCameraPicker.setLeftLabel(leftArrow);
        normalCameraPicker.setRightLabel(rightArrow);
        normalCameraPicker.setItem(0, "Chase");
        normalCameraPicker.setItem(1, "Roof");
        normalCameraPicker.setItem(2, "Toy");
        
        isoCameraPicker.addListener(this);
        isoCameraPicker.setLeftLabel(leftArrow);
        isoCameraPicker.setRightLabel(rightArrow);
        isoCameraPicker.setItem(0, "Rock");
        isoCameraPicker.setItem(1, "Top");
        
        controlTypePicker.addListener(this);
        controlTypePicker.setLeftLabel(leftArrow);
        controlTypePicker.setRightLabel(rightArrow);
        controlTypePicker.setItem(0, "VirtualPad");
        controlTypePicker.setItem(1, "Sensor");
        controlTypePicker.setItem(2, "VirtualJoy");
        controlTypePicker.setItem(3, "VirtualWheel");
        
        sensorSensitivityPicker.addListener(this);
        sensorSensitivityPicker.setLeftLabel(leftArrow);
        sensorSensitivityPicker.setRightLabel(rightArrow);
        sensorSensitivityPicker.setItem(0, "Low");
        sensorSensitivityPicker.setItem(1, "Medium");
        sensorSensitivityPicker.setItem(2, "High");
        sensorSensitivityPicker.setItem(3, "Very High");
        
        opacityPicker.addListener(this);
        opacityPicker.setLeftLabel(leftArrow);
        opacityPicker.setRightLabel(rightArrow);
        opacityPicker.setItem(0, "30%");
        opacityPicker.setItem(1, "40%");
        opacityPicker.setItem(2, "50%");
        opacityPicker.setItem(3, "60%");
        opacityPicker.setItem(4, "70%");
        opacityPicker.setItem(5, "80%");
        opacityPicker.setItem(6, "90%");
        opacityPicker.setItem(7, "100%");
        
        invertTurboPicker.addListener(this);
        invertTurboPicker.setLeftLabel(leftArrow);
        invertTurboPicker.setRightLabel(rightArrow);
        invertTurboPicker.setItem(0, "Yes");
        invertTurboPicker.setItem(1, "No");
        
        buttonsTogetherPicker.addListener(this);
        buttonsTogetherPicker.setLeftLabel(leftArrow);
        buttonsTogetherPicker.setRightLabel(rightArrow);
        buttonsTogetherPicker.setItem(0, "Yes");
        buttonsTogetherPicker.setItem(1, "No");
        
        detailLevelPicker.addListener(this);
        detailLevelPicker.setLeftLabel(leftArrow);
        detailLevelPicker.setRightLabel(rightArrow);
        detailLevelPicker.setItem(0, "Low");
        detailLevelPicker.setItem(1, "Medium");
        detailLevelPicker.setItem(2, "High");
        detailLevelPicker.setItem(3, "Very High");
        detailLevelPicker.setItem(4, "Ultra");
        
        // Group membership decides what each panel switch shows or hides. optionsTitle, frame and
        // backButton are in no group, so no show or hide call here touches them.
        mainGroup.members = new Actor[]{ difficultyPicker, soundPicker, difficultyLabel, soundLabel, displayButton, controlsButton };
        controlsGroup.members = new Actor[]{ sensorSensitivityPicker, controlTypeLabel, controlTypePicker, opacityLabel, opacityPicker,
                invertTurboLabel, invertTurboPicker, buttonsTogetherLabel, buttonsTogetherPicker, sensorSensitivityLabel,
                rightPad, leftPad, turboButton, brakeButton, wheelImage };
        displayGroup.members = new Actor[]{ normalCameraPicker, normalCameraLabel, detailLevelPicker, detailLevelLabel, isoCameraPicker, isoCameraLabel };
        
        backButton.addListener(this);
        displayButton.addListener(this);
        controlsButton.addListener(this);
        howToPlayButton.addListener(this);
        controlTypePicker.addListener(this);
        opacityPicker.addListener(this);
        invertTurboPicker.addListener(this);
        buttonsTogetherPicker.addListener(this);
        
        // The three buttons share one skin texture. onStart loads their UV buffers, and onStop
        // disposes them.
        backButton.resetComponent(buttonSkin);
        displayButton.resetComponent(buttonSkin);
        controlsButton.resetComponent(buttonSkin);
        backButton.getTextRenderer().align = Alignment.CENTER;
        displayButton.getTextRenderer().align = Alignment.CENTER;
        controlsButton.getTextRenderer().align = Alignment.CENTER;
        
        addChild(0, bgLayer);
        addChild(1, uiLayer);    
        releaseChildren();
        markDirty();
    }
    
    @Override
    public void onStart() {
        try {
            // Background and frame textures are loaded here rather than in onLoad, alongside the
            // buttons' UV buffers.
            background.texture = ResourceCache.loadTextureFromAssets("back.jpg");
            frame.texture = ResourceCache.loadTextureFromAssets("frame.jpg");
            backButton.loadBuffers(uvNormal, uvFocused, uvPressed, uvDisabled);
            displayButton.loadBuffers(uvNormal, uvFocused, uvPressed, uvDisabled);
            controlsButton.loadBuffers(uvNormal, uvFocused, uvPressed, uvDisabled);
        } catch (Exception e) {}
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {
        // Pairs with onStart, which calls loadBuffers again on these same three buttons.
        backButton.dispose();
        displayButton.dispose();
        controlsButton.dispose();
    }

}
