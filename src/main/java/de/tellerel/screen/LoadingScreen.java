/*
 * Loading display that fills a row of five dot images left to right as progress rises, with a
 * shine image at the end of the filled part. loadAssets must queue the tile file, and the asset
 * manager must finish loading it, before init registers its regions and builds the images. dispose
 * unregisters the regions and unloads the file. The screen always renders.
 */
package de.tellerel.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import de.tellerel.TellerelGame;
import de.qx.animation.NamedTextureRegion;
import de.qx.animation.RegionMap;
import de.qx.shader.ShaderManager;

public class LoadingScreen extends GameScreen {

	private Image background;
	private Image[] dotImages;
	private Image shine;
	
	private float lastProgress;
	
	float sliderValue=0;
	private float[] frameOffsets = new float[6];
	
	public LoadingScreen(TellerelGame game) {
		super(game,true);
	}

	@Override	
	public void handleInput() {
		// Each key press moves the value by 0.1, so five presses of S reach 0.5 and light three
		// dots.
		if (Gdx.input.isKeyJustPressed(Keys.A)) {
			sliderValue -=0.1f;
			setProgress(sliderValue);
		}
		else
		if (Gdx.input.isKeyJustPressed(Keys.S)) {
			sliderValue +=0.1f;
			setProgress(sliderValue);
		}
		
	}

	@Override
	public void update(float delta) {
		uiStage.act(delta);
		worldStage.act(delta);
	}

	@Override
	public void beforeDraw() {
		ShaderManager shader = game.getShaderManager();			
		shader.bind("default");
		// The shader stays bound from here until afterDraw, so it spans drawUi.
		shader.setUniform("u_projTrans", game.getCamera().combined);
	}
	
	@Override
	public void drawWorld(float delta) {
	}

	@Override
	public void drawUi(float delta) {
		uiStage.draw();
	}

	@Override
	public void afterDraw() {
		game.getShaderManager().unbind();
	}	
	
	@Override
	protected void onResize(int width, int height, int leftGutter, int topGutter) {
	}

	@Override
	public void loadAssets() {
		getAssets().load("tiles/loading_screen.tiles", RegionMap.class);
	}

	@Override
	public void init() {
		for (int i = 0;i<elements.size();i++) {
			elements.get(i).load(game.getAssetManager());
		}
		
		textures.addRegions("tiles/loading_screen.tiles"
				, getAssets().<RegionMap>get("tiles/loading_screen.tiles"));

		buildUi();
	}

	@Override
	public void dispose() {
		super.dispose();

		textures.removeRegions("tiles/loading_screen.tiles");
		getAssets().unload("tiles/loading_screen.tiles");
	}

	@Override
	public void show() {
		super.show();
		
		// The null checks cover a show call before init has built the images.
		if (shine!=null && dotImages!=null) {
			shine.setVisible(false);
			for (int i=0;i<5;i++) {
				dotImages[i].setVisible(false);
			}
		}
		
		game.getCamera().setPosition(400, 240);
	}

	
	public void setProgress(float progress) {
		// A value that is not positive, or not above the previous one, first hides everything. So
		// a drop from 0.7 to 0.3 leaves two dots instead of four, and even 0 ends with the first
		// dot and the shine showing.
		if (progress <= 0 || progress <= lastProgress) {
			shine.setVisible(false);
			for (int i=0;i<5;i++) {
				dotImages[i].setVisible(false);
			}
		}
		
		lastProgress = progress;
		
		// Each 0.2 band adds one dot; for example, 0.5 gives showFrames(2), which shows dots 0 to
		// 2.
		if (progress > 0.8f) {
			showFrames(4);
		}
		else
		if (progress > 0.6f) {
			showFrames(3);
		}
		else
		if (progress > 0.4f){
			showFrames(2);
		}
		else
		if (progress > 0.2f) {
			showFrames(1);
		} else {
			showFrames(0);
		}
	}
	
	/**
	 * show first frames
	 *
	 * @param lastFrame index of the last frame to show
	 */
	private void showFrames(int lastFrame) {
		shine.setVisible(true);
		for (int i=0;i<=lastFrame;i++) {
			dotImages[i].setVisible(true);
			// After the loop, shine sits at frame 0's x plus frameOffsets[lastFrame+1]; for lastFrame
			// 4 that is the total width.
			shine.setPosition(dotImages[0].getX()+frameOffsets[i+1], dotImages[i].getY());
		}
	}
	
	/**
	 * build depending on received texture regions
	 * 
	 */
	private void buildUi() {
		background = new Image(new TextureRegionDrawable(textures.getRegion("loading_background")));
		background.setPosition(uiStage.getWidth()/2-480, uiStage.getHeight()/2-322);
		uiStage.addActor(background);
		
		NamedTextureRegion[] frames = new NamedTextureRegion[5];
		for (int i=0;i<5;i++) {
			frames[i]=textures.getRegion("loading_"+i);
			// frameOffsets[i] is the summed width of the frames before i. For example, widths 20
			// and 30 give offsets 0, 20 and 50, and entry 5 holds the full row width.
			if (i==0) frameOffsets[0] = 0;
			else frameOffsets[i] = frames[i-1].getRegionWidth()+frameOffsets[i-1];
		}
		frameOffsets[5] = frameOffsets[4]+frames[4].getRegionWidth();
		
		dotImages = new Image[5];
		
		for (int i=0;i<5;i++) {
			Image dotImage = new Image(new TextureRegionDrawable(frames[i]));
			dotImages[i] = dotImage;
			dotImage.setVisible(false);
			// The dots share one row, each starting where the previous one ends.
			dotImage.setPosition(uiStage.getWidth()/2-146+frameOffsets[i], uiStage.getHeight()/2-39);
			uiStage.addActor(dotImage);
		}
		
		shine = new Image(new TextureRegionDrawable(textures.getRegion("loading_shine")));
		shine.setVisible(false);
		// Because it is added last, the shine draws over the dots.
		uiStage.addActor(shine);
	}

}
