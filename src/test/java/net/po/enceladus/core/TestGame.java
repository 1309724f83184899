/*
 * Each screen logs its hook calls into the game's shared list and, when it loads, adds one
 * orthographic Scene for BaseScreenTest to render. assetsWith lets a test put a file behind the
 * app's AssetManager by zipping it under assets/ in a temporary archive and adding that archive as
 * an asset path.
 */
package net.po.enceladus.core;

import android.content.res.AssetManager;
import android.view.KeyEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.RuntimeEnvironment;

import net.po.enceladus.keyboard.Scene;

/**
 * A game of test screens, one per name (a null name leaves its slot empty). Every screen logs its
 * hooks as "name.hook" into one list.
 */
class TestGame extends SceneManager {

	/**
	 * Shared by every TestScreen through the inner-class reference, so hooks from all screens land
	 * in one list in call order.
	 */
	final List<String> log = new ArrayList<String>();
	private final String[] names;

	TestGame(String... names) {
		this.names = names;
	}

	@Override
	public void createScenes() {
		// The slot count comes from all names, nulls included, so a null leaves a gap that
		// attachEngine refuses.
		setSceneCount(names.length);
		for (int i = 0; i < names.length; i++) {
			if (names[i] != null) {
				addScene(i, names[i], new TestScreen(this, names[i]));
			}
		}
	}

	/** The app's assets plus the given files, as an extra asset path. */
	@SuppressWarnings("deprecation")
	static AssetManager assetsWith(String name, byte[] data) throws Exception {
		File apk = File.createTempFile("assets", ".zip");
		apk.deleteOnExit();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		// The entry is placed under assets/ because that is where AssetManager looks for asset
		// names inside an added archive.
		zip.putNextEntry(new ZipEntry("assets/" + name));
		zip.write(data);
		zip.closeEntry();
		zip.close();
		// The application's own AssetManager is extended and returned, so the added file sits
		// alongside the app's assets.
		AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
		assets.addAssetPath(apk.getPath());
		return assets;
	}

	class TestScreen extends BaseScreen {
		final String name;

		TestScreen(SceneManager owner, String name) {
			super(owner);
			this.name = name;
		}

		@Override
		protected void onLoad() {
			log.add(name + ".load");
			// Every screen gets one layer at index 0, so a render has something to draw.
			addChild(0, new Scene(0, Scene.MODE_ORTHO));
		}

		@Override
		protected void onStart() {
			log.add(name + ".start");
		}

		@Override
		protected void onShown() {
			log.add(name + ".shown");
		}

		@Override
		protected void onHide() {
			log.add(name + ".hide");
		}

		@Override
		public void onStop() {
			log.add(name + ".stop");
		}

		@Override
		protected void onPause() {
			log.add(name + ".pause");
		}

		@Override
		public void onUpdate() {
			log.add(name + ".update");
		}

		@Override
		public void onKeyDown(KeyEvent event) {
			log.add(name + ".key");
		}
	}
}
