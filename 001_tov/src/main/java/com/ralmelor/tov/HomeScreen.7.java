package com.ralmelor.tov;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

public class HomeScreen implements Screen {

    final SevenSages game;

    float stateTime;

    private Stage notesUI;

    private Sprite panelcorner1, panelcorner2, panelcorner3, panelcorner4,
        paneltop, panelbottom, panelleft, panelright, panelcenter, speech;

    private Skin noteskin;

    private Music rain, catherine, lightningSound;

    private Sound flameout;

    private Texture spriteSheet, light, light2, flash;

    private TextureRegion[] playerFrames;

    /**
     * sceneStep is used by both introCutscene and wifeCutscene. Each of them sets it back to 0
     * when it ends.
     */
    private int direction, animDirect, charNum, sceneStep;
    private float rainVolume, waitTimer, scriptTimer, pauseTimer;
    private boolean paused, candlelit[], cutscene, wifeCutscene, pausing, checkpoint[], lanternon;

    private float timeConstant, x, y;

    private StringBuffer dialogue;

    private GlyphLayout layout;

    private char[] script;

    // oscillate lights
    private boolean lightOscillate = true;

    /**
     * Runs only until checkpoint[0] is set. Walking steps end when x or y passes its target, and
     * the overshoot is clamped back to the target.
     */
    private void introCutscene() {
        if(!checkpoint[0]) {
            // The intro waits until 15 s after stateTime starts.
            if(stateTime >= 15f && sceneStep == 0) {
                sceneStep++;
            } else if(sceneStep == 1) {
                animDirect = 0;
                waitTimer += Gdx.graphics.getDeltaTime();
                if(waitTimer >= 2.5f) {
                    sceneStep++;
                    waitTimer = 0f;
                }
            } else if(sceneStep == 2) {
                waitTimer += Gdx.graphics.getDeltaTime();
                if(waitTimer >= 1f) {
                    sceneStep++;
                    waitTimer = 0f;
                }
            } else if(sceneStep == 3) {
                animDirect = 4;
                if(x >= 404) {
                    x = 404;
                    animDirect = 0;
                    sceneStep++;
                }
            } else if(sceneStep == 4) {
                animDirect = 3;
                if(y >= 672) {
                    y = 672;
                    animDirect = 0;
                    sceneStep++;
                }
            } else if(sceneStep == 5) {
                waitTimer += Gdx.graphics.getDeltaTime();
                // The sound plays once, because candlelit[1] is already true on later frames. The
                // step then holds until 1.2 s.
                if(waitTimer >= 0.5f) {
                    if(!candlelit[1]) {
                        flameout.play(game.settings.fxVolume/100f);
                    }
                    candlelit[1] = true;
                    if(waitTimer >= 1.2f) {
                        sceneStep++;
                        waitTimer = 0f;
                        direction = 1;
                    }
                }
            } else if(sceneStep == 6) {
                waitTimer += Gdx.graphics.getDeltaTime();
                // waitTimer is cleared only when y reaches 604, so the 0.075 s delay applies just
                // once at the start of this step.
                if(waitTimer >= 0.075f) {
                    animDirect = 1;
                    if(y <= 604) {
                        animDirect = 0;
                        y = 604;
                        waitTimer = 0f;
                        sceneStep++;
                    }
                }
            } else if(sceneStep == 7) {
                animDirect = 2;
                if(x <= 224) {
                    x = 224;
                    animDirect = 0;
                    direction = 1;
                    sceneStep++;
                }
            } else if(sceneStep == 8) {
                waitTimer += Gdx.graphics.getDeltaTime();
                // Hands control back after 2 s. It also stops the light oscillation and sets
                // sceneStep back to 0.
                if(waitTimer >= 2f) {
                    animDirect = 0;
                    cutscene = false;
                    paused = true;
                    lightOscillate = false;
                    sceneStep = 0;
                    waitTimer = 0f;
                }
            }
        }
    }

    private FrameBuffer fbo;

    // Draws a speech panel and types fullText out; '@' pauses briefly,
    // '#' and '%' end the line and advance sceneStep.
    private void speak(float xpos, float ypos, String wText, String hText, String fullText) {
        layout.setText(game.font2, wText);
        float w = layout.width;
        layout.setText(game.font2, hText, Color.BLACK, w, Align.left, true);
        float h = layout.height + 8;
        // Each corner is 12 px. The left side starts at xpos-32, the middle spans xpos-20 to
        // xpos+w-20, and the right side starts at xpos+w-20, so the pieces meet edge to edge.
        panelcorner1.setPosition(xpos-12-20,ypos-42);
        panelcorner1.draw(game.batch);
        panelcorner2.setPosition(xpos+((w-12)-8),ypos-42);
        panelcorner2.draw(game.batch);
        panelcorner3.setPosition(xpos-12-20,(ypos-54)-h);
        panelcorner3.draw(game.batch);
        panelcorner4.setPosition(xpos+((w-12)-8),(ypos-54)-h);
        panelcorner4.draw(game.batch);
        paneltop.setSize(w,12);
        paneltop.setPosition(xpos-12-8,ypos-42);
        paneltop.draw(game.batch);
        panelbottom.setSize(w,12);
        panelbottom.setPosition(xpos-12-8,(ypos-54)-h);
        panelbottom.draw(game.batch);
        panelleft.setSize(12,h);
        panelleft.setPosition(xpos-12- 20,(ypos-42)-h);
        panelleft.draw(game.batch);
        panelright.setSize(12,h);
        panelright.setPosition(xpos+((w-12)-8),(ypos-42)-h);
        panelright.draw(game.batch);
        panelcenter.setSize(w,h);
        panelcenter.setPosition(xpos-12-8,(ypos-42)-h);
        panelcenter.draw(game.batch);
        speech.setPosition(xpos-4,ypos-34);
        speech.draw(game.batch);
        // The script is rebuilt on every call, so charNum, dialogue and pauseTimer are what carry
        // progress between frames.
        script = (fullText).toCharArray();
        if(!pausing) {
            scriptTimer += Gdx.graphics.getDeltaTime();
            // One character is typed every 0.06 s. An '@' is not shown; it starts a 0.3 s pause
            // and is then skipped.
            if (scriptTimer >= 0.06f) {
                if(script[charNum]=='@') {
                    pausing = true;
                } else if(script[charNum]!='#'){
                    dialogue.append(script[charNum]);
                }
                // '~' and newline leave scriptTimer past the threshold, so the next character is
                // typed on the very next frame without waiting.
                if(script[charNum]!='~'&&script[charNum]!='\n') {
                    scriptTimer = 0;
                }
                // charNum stays on '#', so the check below keeps running each frame until the line
                // finishes.
                if(script[charNum]!='#') {
                    charNum++;
                }
            }
            // After 2 s on '#', the line is cleared. waitTimer is reset so the next step's 0.3 s
            // delay starts from zero, and sceneStep advances.
            if(script[charNum]=='#') {
                pauseTimer += Gdx.graphics.getDeltaTime();
                if(pauseTimer>2f) {
                    pauseTimer = 0;
                    charNum = 0;
                    dialogue = new StringBuffer("");
                    waitTimer = 0f;
                    sceneStep++;
                }
            }
            // '%' ends the line like '#' does, but after a 1 s hold.
            if(script[charNum]=='%') {
                pauseTimer += Gdx.graphics.getDeltaTime();
                if(pauseTimer>1) {
                    pauseTimer = 0;
                    charNum = 0;
                    dialogue = new StringBuffer("");
                    waitTimer = 0f;
                    sceneStep++;
                }
            }
        }
        // '@' pauses and the end-of-line holds both use pauseTimer, which is zeroed whenever
        // either one finishes.
        if(pausing) {
            pauseTimer += Gdx.graphics.getDeltaTime();
            if(pauseTimer>0.3f) {
                pausing = false;
                pauseTimer = 0;
            }
        }
        game.font2.draw(game.batch,dialogue,xpos-12-4,(ypos-42)-54);
    }

    private void wifeCutscene() {
        // The music volume is set again on every call, so changes to musicVolume apply during the
        // scene.
        catherine.setVolume(game.settings.musicVolume/100f);
        if(sceneStep == 0) {
            // Rain fades by 0.5 times timeConstant each call, down to a floor of 0.6. Lightning
            // follows the same volume only while it is playing.
            rainVolume -= 0.5f*timeConstant;
            if(rainVolume<=0.6f) {
                rainVolume = 0.6f;
            }
            rain.setVolume(rainVolume);
            if(lightningSound.isPlaying()) {
                lightningSound.setVolume(rainVolume);
            }
            waitTimer += Gdx.graphics.getDeltaTime();
            // The lantern goes out once, because lanternon is cleared. All 22 frames are then cut
            // from the row at y=36, 7x12 px each, with frame i at x=7i (frame 21 at x=147).
            if(waitTimer>=1f && lanternon) {
                flameout.play(game.settings.fxVolume/100f);
                lanternon = false;
                for(int i = 0; i < 22; i++) {
                    playerFrames[i] = new TextureRegion(spriteSheet,0+(i*7),36,7,12);
                }
            }
            // The music starts 3 s into the scene and the dialogue follows.
            if(waitTimer>=3f) {
                catherine.play();
                sceneStep++;
                waitTimer = 0f;
            }
        } else if(sceneStep == 1) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                // Lines drawn at (332, 688) are the other speaker. Lines drawn at (x, y) follow
                // the player.
                speak(332,688,"*Yawn*  Etham? What are","\n\n","*Yawn*@@  Etham?@ What are \nyou doing up?#");
            }
        } else if(sceneStep == 2) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            // The facing changes only if direction is still 1 at the 1 s mark.
            if(waitTimer>=1f && direction == 1) {
                direction = 4;
            }
            if(waitTimer>=1.5f) {
                sceneStep++;
                waitTimer = 0f;
            }
        } else if(sceneStep == 3) {
            speak(x,y,"I couldn't sleep. Did "  ,"\n\n", "I couldn't sleep.@ Did \nI wake you?#");
        } else if(sceneStep == 4) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(332,688,"No, I was awoken by a ","\n\n","No@, I was awoken by a \nstrange dream...#");
            }
        } else if(sceneStep == 5) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(x,y,"I see...","\n","I see...#");
            }
        } else if(sceneStep == 6) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(332,688,"...I saw what you","\n\n","...@I saw what you \ndid just now.#");
            }
        } else if(sceneStep == 7) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(332,688,"I saw you figure out ","\n\n","I saw you figure out\nmy password.#");
            }
        } else if(sceneStep == 8) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(332,688,"And I saw you decide ","\n\n","And I saw you decide \nnot to look.#");
            }
        } else if(sceneStep == 9) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(332,688,"I knew I could trust you.","\n","I knew I could trust you.#");
            }
        } else if(sceneStep == 10) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(x,y,"What would you have ","\n\n","What would you have \ndone had I looked?#");
            }
        } else if(sceneStep == 11) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(332,688,"Who knows? There's no ","\n\n","Who knows?@ There's no \nway to find out.#");
            }
        } else if(sceneStep == 12) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(x,y,"about this dream you had.","\n\n","Perhaps not.@ .@ . @@ Tell me \nabout this dream you had.#");
            }
        } else if(sceneStep == 13) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(332,688,".@ .@ . #","\n",".@ .@ .#");
            }
        } else if(sceneStep == 14) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(332,688,"I was standing here ","\n\n","I was@@ standing here \nin this room...#");
            }
        } else if(sceneStep == 15) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(332,688,"And a ghost appeared ","\n\n","And a ghost appeared \nbefore me.#");
            }
        } else if(sceneStep == 16) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(332,688,"where beings could control","\n\n\n","It told me of other worlds \nwhere beings could control \nthe events of this world.#");
            }
        } else if(sceneStep == 17) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(332,688,"It told me that you were being","\n\n","It told me that you were being \ncontrolled this night.#");
            }
        } else if(sceneStep == 18) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(x,y,"Nonsense.","\n","Nonsense.#");
            }
        } else if(sceneStep == 19) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(332,688,"I can't stop thinking ","\n\n","I can't stop thinking \nabout it...#");
            }
        } else if(sceneStep == 20) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(332,688,"What if this isn't the real ","\n\n","What if this isn't the real \nyou that I'm speaking to?#");
            }
        } else if(sceneStep == 21) {
            // Steps 21 to 23 move to x=280, then y=668, then x=300, clamping each overshoot.
            animDirect = 4;
            if(x >= 280) {
                animDirect = 0;
                x = 280;
                sceneStep++;
            }
        } else if(sceneStep == 22) {
            animDirect = 3;
            if(y >= 668) {
                y = 668;
                animDirect = 0;
                sceneStep++;
            }
        } else if(sceneStep == 23) {
            animDirect = 4;
            if(x >= 300) {
                x = 300;
                animDirect = 0;
                sceneStep++;
            }
        } else if(sceneStep == 24) {
            waitTimer += Gdx.graphics.getDeltaTime();
            if(waitTimer >= 1f) {
                sceneStep++;
                waitTimer = 0f;
            }
        } else if(sceneStep == 25) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(x,y,"It was just a dream, dear. ","\n","It was just a dream, dear.#");
            }
        } else if(sceneStep == 26) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(x,y,"I promise I'm the real me.","\n","I promise I'm the real me.#");
            }
        } else if(sceneStep == 27) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(332,688,"I guess you're right...","\n","I guess you're right...#");
            }
        } else if(sceneStep == 28) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(x,y,"Now get some sleep...","\n","Now get some sleep...#");
            }
        } else if(sceneStep == 29) {
            // Rain rises back toward full volume, capped at 1. After 2 s, both cutscene flags
            // clear and sceneStep goes back to 0.
            rainVolume += 0.5f*timeConstant;
            if(rainVolume>=1f) {
                rainVolume = 1f;
            }
            rain.setVolume(rainVolume);
            if(lightningSound.isPlaying()) {
                lightningSound.setVolume(rainVolume);
            }
            waitTimer += Gdx.graphics.getDeltaTime();
            if(waitTimer >= 2f) {
                cutscene = false;
                wifeCutscene = false;
                sceneStep = 0;
            }
        }
    }

    private ShaderProgram finalShader;

    @Override
    public void resize(int width, int height) {
        // The framebuffer is recreated at the new window size. The shader's resolution uniform is
        // set to the same size, between begin and end.
        fbo = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
        finalShader.begin();
        finalShader.setUniformf("resolution",width,height);
        finalShader.end();
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        notesUI.dispose();
        finalShader.dispose();
        fbo.dispose();
        light.dispose();
        light2.dispose();
        flash.dispose();
        noteskin.dispose();
    }
}
