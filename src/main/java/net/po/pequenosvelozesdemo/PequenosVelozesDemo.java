/*
 * Android entry activity that creates the game engine once per process, attaches the demo game to
 * it and forwards pause and resume to it.
 */
package net.po.pequenosvelozesdemo;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import net.po.enceladus.exceptions.EngineException;
import net.po.enceladus.core.Engine;
import net.po.enceladus.core.GameConfig;

public class PequenosVelozesDemo extends Activity {

    /**
     * Static: null means no engine has been built yet, which onCreate and the lifecycle methods
     * check.
     */
    private static Engine gameEngine = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (gameEngine == null) {
            try {
                // If anything after this assignment throws, the engine stays set and the next
                // onCreate only reinitializes it; if the constructor itself throws, the next
                // onCreate tries again.
                gameEngine = new Engine(this, "TL Racing Demo ");
                gameEngine.registerId(R.raw.font1);
                gameEngine.setExternalStorageEnabled(false);
                gameEngine.setUseGl20(true);
                gameEngine.setKeepScreenOn(true);
                // Engine settings are applied before the game is attached and started.
                GameConfig.setUpdateRate(30);

                DemoGame game = new DemoGame();
                try {
                    gameEngine.attachSceneManager(game);
                    gameEngine.start();
                } catch (EngineException e) {
                    e.printStackTrace();
                    System.out.println("Error " + e);
                }
            } catch (Throwable t) {
                t.printStackTrace();
                System.out.println("Error " + t);
            }
        } else {
            // The engine is kept across activity instances; hand it the new one.
            gameEngine.initialize(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers a failed engine constructor.
        if (gameEngine != null) {
            gameEngine.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (gameEngine != null) {
            gameEngine.resume();
        }
    }
}
