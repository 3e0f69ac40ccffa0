package com.ralmelor.tov;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;

public class HomeScreen implements Screen {
	final SevenSages game;

  private GlyphLayout layout;

  //---------------------------------Background-------------------------
  private Sprite book1,book2,pageflip1,pageflip2,papers,keyPointer,f1Key,f2Key,f3Key,f4Key;
  private Sprite panelcorner1,panelcorner2,panelcorner3,panelcorner4,paneltop,panelbottom,panelleft,panelright,panelcenter,thought;
  private int keyid,keypointerFocus,notesCurrentPage,notesTotalPages;
  private int[] bookSlot ,currentPage;
  private int[][] keySetTo;
  private Sprite[] bookIllus,coverColor;
  private Sprite[][]passKey;
  private float passkeyX,textY,textX;
  private float[] lockNav;
  private boolean showingLock,exittext,wrongPassword,lock1 ,lock2,fadeMusic,playingMusic;
  private Text text;
  private TextArea textarea;

  /**
   * Draws the reading view: two books one screen apart at textX and textX+screenWidth, and the
   * notes page one screen to the left of the first book. Each book shows currentPage[i] on its
   * left page (x+110) and currentPage[i]+1 on its right page (x+556).
   */
  private void showText(){
    // While exiting, textY is left as exitText set it, so the view is drawn below the screen.
    if(!exittext){
      textY = -14;
    }

    book1.setPosition(textX, textY);
    book2.setPosition(textX+game.settings.screenWidth, textY);
    pageflip1.setPosition(textX, textY);
    pageflip2.setPosition(textX+game.settings.screenWidth, textY);

    // A book whose first entry contains "noBookEmptyNone" is treated as an empty slot and is not
    // drawn, and neither is a book behind a lock.
    if(!text.bookText[bookSlot[1]][0].contains("noBookEmptyNone")&&!lock1){
      book1.draw(game.batch);
      if(bookSlot[1]==58){//book 58: right page in glyph font
        game.writing1.draw(game.batch, text.bookText[bookSlot[1]][currentPage[0]], textX+110, textY+14+709, 366, text.alignment[bookSlot[1]], true);
        game.glyph1.draw(game.batch, text.bookText[bookSlot[1]][currentPage[0]+1], textX+556, textY+14+709, 366, text.alignment[bookSlot[1]], true);
      }else{//main text
        //first page book title
        if(currentPage[0]==3&&text.bookText[bookSlot[1]][2]==""){
          game.writingbig.draw(game.batch, text.bookText[bookSlot[1]][0], textX+110, textY+14+640, 366, 1, true);
        }else if(currentPage[0]+1== 3&&text.bookText[bookSlot[1]][2]==""){
          game.writingbig.draw(game.batch, text.bookText[bookSlot[1]][0], textX+556, textY+14+640, 366, 1, true);
        }
        game.writing1.draw(game.batch, text.bookText[bookSlot[1]][currentPage[0]], textX+110, textY+14+709, 366, text.alignment[bookSlot[1]], true);
        game.writing1.draw(game.batch, text.bookText[bookSlot[1]][currentPage[0]+1], textX+556, textY+14+709, 366, text.alignment[bookSlot[1]], true);
      }
    }
    if(!text.bookText[bookSlot[2]][0].contains("noBookEmptyNone")&&!lock2){
      book2.draw(game.batch);
      if(bookSlot[2]==58){//book 58: right page in glyph font
        game.writing1.draw(game.batch, text.bookText[bookSlot[2]][currentPage[1]], textX+game.settings.screenWidth+110, textY+14+709, 366, text.alignment[bookSlot[2]], true);
        game.glyph1.draw(game.batch, text.bookText[bookSlot[2]][currentPage[1]+1], textX+game.settings.screenWidth+556, textY+14+709, 366, text.alignment[bookSlot[2]], true);
      }else{//main text
        //first page book title
        if(currentPage[1]==3&&text.bookText[bookSlot[2]][2]==""){
          game.writingbig.draw(game.batch, text.bookText[bookSlot[2]][0], textX+game.settings.screenWidth+110, textY+14+640, 366, 1, true);
        }else if(currentPage[1]+1== 3&&text.bookText[bookSlot[2]][2]==""){
          game.writingbig.draw(game.batch, text.bookText[bookSlot[2]][0], textX+game.settings.screenWidth+556, textY+14+640, 366, 1, true);
        }
        game.writing1.draw(game.batch, text.bookText[bookSlot[2]][currentPage[1]], textX+game.settings.screenWidth+110, textY+14+709, 366, text.alignment[bookSlot[2]], true);
        game.writing1.draw(game.batch, text.bookText[bookSlot[2]][currentPage[1]+1], textX+game.settings.screenWidth+556, textY+14+709, 366, text.alignment[bookSlot[2]], true);
      }
    }

    //books with firstletters need to be printed bigger
    boolean abra=false;//odd or even number of @ during calculation
    float firstLetterDisplayNL=0;//line down for paragraph
    float firstLetterDisplayHT=0;//indent if the page holds a ` marker
    if(text.firstLetter[bookSlot[1]] != 48 && !lock1 && bookSlot[1]!=0){
      if(currentPage[0]==text.firstPage[bookSlot[1]]){
        abra=false;
        // Walks the page up to its first visible character. Text between a pair of '@' is skipped,
        // and so are '~', '*' and '_'. Each newline moves the capital down 25. For example, two
        // leading newlines draw it at textY+14+723-50. The page must reach a drawable character
        // within its length, or charAt throws.
        for(int i=0;i<200;i++){//scan the first 200 chars of the page
          if(text.bookText[bookSlot[1]][currentPage[0]].charAt(i)==10){
            firstLetterDisplayNL+=25;
          }else if(text.bookText[bookSlot[1]][currentPage[0]].charAt(i)==64){
            if(!abra){
              abra=true;
            }else{
              abra=false;
            }
          }else if(abra||text.bookText[bookSlot[1]][currentPage[0]].charAt(i)==126||text.bookText[bookSlot[1]][currentPage[0]].charAt(i)==42||text.bookText[bookSlot[1]][currentPage[0]].charAt(i)==95){
            continue;
          }else{
            break;
          }
        }
        // A '`' anywhere on the page, not only before the first letter, indents the capital by 33.
        if(text.bookText[bookSlot[1]][currentPage[0]].contains("`")){
          firstLetterDisplayHT=33;
        }
        game.writingbig.draw(game.batch,Character.toString(text.firstLetter[bookSlot[1]]),textX+116+firstLetterDisplayHT,textY+14+723-firstLetterDisplayNL);
      }else if(currentPage[0]+1==text.firstPage[bookSlot[1]]){
        abra=false;
        for(int i=0;i<200;i++){//scan the first 200 chars of the page
          if(text.bookText[bookSlot[1]][currentPage[0]+1].charAt(i)==10){
            firstLetterDisplayNL+=25;
          }else if(text.bookText[bookSlot[1]][currentPage[0]+1].charAt(i)==64){
            if(!abra){
              abra=true;
            }else{
              abra=false;
            }
          }else if(abra||text.bookText[bookSlot[1]][currentPage[0]+1].charAt(i)==126||text.bookText[bookSlot[1]][currentPage[0]+1].charAt(i)==42||text.bookText[bookSlot[1]][currentPage[0]+1].charAt(i)==95){
            continue;
          }else{
            break;
          }
        }
        if(text.bookText[bookSlot[1]][currentPage[0]+1].contains("`")){
          firstLetterDisplayHT=33;
        }
        game.writingbig.draw(game.batch,Character.toString(text.firstLetter[bookSlot[1]]),textX+562+firstLetterDisplayHT,textY+14+723-firstLetterDisplayNL);
      }
    }

    // Reset for the second book so the first book's offsets do not carry over.
    abra=false;
    firstLetterDisplayNL=0;
    firstLetterDisplayHT=0;
    if(text.firstLetter[bookSlot[2]] != 48 && !lock2 && bookSlot[2]!=0){
      if(currentPage[1]==text.firstPage[bookSlot[2]]){
        abra=false;
        firstLetterDisplayNL=0;
        for(int i=0;i<200;i++){//scan the first 200 chars of the page
          if(text.bookText[bookSlot[2]][currentPage[1]].charAt(i)==10){
            firstLetterDisplayNL+=25;
          }else if(text.bookText[bookSlot[2]][currentPage[1]].charAt(i)==64){
            if(!abra){
              abra=true;
            }else{
              abra=false;
            }
          }else if(abra||text.bookText[bookSlot[2]][currentPage[1]].charAt(i)==126||text.bookText[bookSlot[2]][currentPage[1]].charAt(i)==42||text.bookText[bookSlot[2]][currentPage[1]].charAt(i)==95){
            continue;
          }else{
            break;
          }
        }
        if(text.bookText[bookSlot[2]][currentPage[1]].contains("`")){
          firstLetterDisplayHT=33;
        }
        game.writingbig.draw(game.batch,Character.toString(text.firstLetter[bookSlot[2]]),textX+game.settings.screenWidth+116+firstLetterDisplayHT,textY+14+722-firstLetterDisplayNL);
      }else if(currentPage[1]+1==text.firstPage[bookSlot[2]]){
        abra=false;
        firstLetterDisplayNL=0;
        for(int i=0;i<200;i++){//scan the first 200 chars of the page
          if(text.bookText[bookSlot[2]][currentPage[1]+1].charAt(i)==10){
            firstLetterDisplayNL+=25;
          }else if(text.bookText[bookSlot[2]][currentPage[1]+1].charAt(i)==64){
            if(!abra){
              abra=true;
            }else{
              abra=false;
            }
          }else if(abra||text.bookText[bookSlot[2]][currentPage[1]+1].charAt(i)==126||text.bookText[bookSlot[2]][currentPage[1]+1].charAt(i)==42||text.bookText[bookSlot[2]][currentPage[1]+1].charAt(i)==95){
            continue;
          }else{
            break;
          }
        }
        if(text.bookText[bookSlot[2]][currentPage[1]+1].contains("`")){
          firstLetterDisplayHT=33;
        }
        game.writingbig.draw(game.batch,Character.toString(text.firstLetter[bookSlot[2]]),textX+game.settings.screenWidth+562+firstLetterDisplayHT,textY+14+722-firstLetterDisplayNL);
      }
    }
    //front cover color
    if(text.coverColor[bookSlot[1]]!=7&&!lock1 &&bookSlot[1]!=0){
      coverColor[text.coverColor[bookSlot[1]]].setPosition(textX, textY);
      coverColor[text.coverColor[bookSlot[1]]].draw(game.batch);
    }
    if(text.coverColor[bookSlot[2]]!=7&&!lock2 && bookSlot[2]!=0){
      coverColor[text.coverColor[bookSlot[2]]].setPosition(textX+game.settings.screenWidth, textY);
      coverColor[text.coverColor[bookSlot[2]]].draw(game.batch);
    }

    //reading book 33 illustration
    if(bookSlot[1]==33&&currentPage[0]==10){
      bookIllus[1].setPosition(textX, textY);
      bookIllus[1].draw(game.batch);
    }
    if(bookSlot[2]==33&&currentPage[1]==10){
      bookIllus[1].setPosition(textX+game.settings.screenWidth, textY);
      bookIllus[1].draw(game.batch);
    }
    //reading book 15 illustration
    if(bookSlot[1]==15&&currentPage[0]==6){
      bookIllus[0].setPosition(textX, textY);
      bookIllus[0].draw(game.batch);
    }
    if(bookSlot[2]==15&&currentPage[1]==6){
      bookIllus[0].setPosition(textX+game.settings.screenWidth, textY);
      bookIllus[0].draw(game.batch);
    }
    // reading book 59 illustration
    if(bookSlot[1]==59&&currentPage[0]==2){
      bookIllus[2].setPosition(textX, textY);
      bookIllus[2].draw(game.batch);
    }
    if(bookSlot[2]==59&&currentPage[1]==2){
      bookIllus[2].setPosition(textX+game.settings.screenWidth, textY);
      bookIllus[2].draw(game.batch);
    }

    //notepaper
    papers.setPosition(textX-game.settings.screenWidth-1,textY-129);
    papers.draw(game.batch);

    //page number
    game.font2.getData().setScale(2f);
    // Centring is measured on the fixed string "Page1/1" rather than the real label. This keeps
    // the label's start still as the numbers change.
    layout.setText(game.font2, "Page1/1");
    game.font2.draw(game.batch, "Page "+notesCurrentPage+"/"+notesTotalPages, textX-game.settings.screenWidth+512 - layout.width/2, textY+194);
    game.font2.draw(game.batch, "Prev Page\t\t\t\tNext Page\t\t\t\tNew Page\t\t\t\tDelete Page", textX-game.settings.screenWidth+131, textY+141);
    // Puts font2 back to scale 3 for the rest of the frame, including the measuring in showPanel.
    game.font2.getData().setScale(3);
    f1Key.setPosition(textX-game.settings.screenWidth+131+100,textY+155);
    f1Key.draw(game.batch);
    f2Key.setPosition(textX-game.settings.screenWidth+131+312,textY+155);
    f2Key.draw(game.batch);
    f3Key.setPosition(textX-game.settings.screenWidth+131+518, textY+155);
    f3Key.draw(game.batch);
    f4Key.setPosition(textX-game.settings.screenWidth+131+741, textY+155);
    f4Key.draw(game.batch);

    //notes text box
    textarea.setPosition(textX- game.settings.screenWidth+284,textY+29+252);
    textarea.draw(game.batch,1);

  }

  private void exitText(){
    // Moves the view one screen height down, clears the exit flag, and if a lock was open, resets
    // the key pointer and both lock flags.
    textY=-14-game.settings.screenHeight;

    if(textY==-14-game.settings.screenHeight){
      exittext = false;
      if(showingLock){
        keypointerFocus = 0;
        showingLock=false;
        lock1 =false;
        lock2 =false;
      }
    }

    if(playingMusic){
      fadeMusic = true;
    }
  }

  /**
   * keyid takes the slot number for slots 1 to 7. Any other value leaves the previous keyid in
   * place.
   */
  private void setLock(int bookslot){
    if(bookslot == 1){
      keyid = 1;
    }else if(bookslot == 2){
      keyid = 2;
    }else if(bookslot == 3){
      keyid = 3;
    }else if(bookslot == 4){
      keyid = 4;
    }else if(bookslot == 5){
      keyid = 5;
    }else if(bookslot == 6){
      keyid = 6;
    }else if(bookslot == 7){
      keyid = 7;
    }
  }

  private void showLock(int slot){
    if(slot==1){
      // The row is centred on half of keyLength*48. For a 4-key password, that is 512-96 from the
      // book's left edge. While a wrong password is showing, the row stays where it was.
      if(!wrongPassword)
        passkeyX = textX+512-(text.keyLength[keyid]*48)/2;
      game.font2white.draw(game.batch, "Enter Password", textX+428, textY+14+400);
    }else{
      if(!wrongPassword)
        passkeyX = textX+game.settings.screenWidth+512-(text.keyLength[keyid]*48)/2;
      game.font2white.draw(game.batch, "Enter Password", textX+game.settings.screenWidth+428, textY+14+400);
    }
    for(int i=0; i < text.keyLength[keyid]; i++){
      // Key i is drawn with the sprite for the symbol it is currently set to, 52 apart.
      passKey[i][keySetTo[keyid][i]].setPosition(passkeyX+i*52, textY+14+480);
      passKey[i][keySetTo[keyid][i]].draw(game.batch);
      // Only the first keyLength entries of lockNav are filled in, so keypointerFocus must stay
      // below keyLength.
      lockNav[i] = passkeyX+16+52*i;
    }
    keyPointer.setPosition(lockNav[keypointerFocus], textY+14+554);
    keyPointer.draw(game.batch);
  }
  //Panels

  private void showPanel(float xpos,float ypos,float w, float h,int type,String text){
    if(h==0){
      layout.setText(game.font2,text,Color.BLACK,w,8,true);
      h=layout.height+8;
    }

    if(w==0){
      layout.setText(game.font2,text);
      w=layout.width+8;
    }
    // The frame is 12 thick around a w by h centre. It is centred on xpos and starts 80 above
    // ypos, and the corners sit outside the edges.
    panelcorner1.setPosition(xpos-(w)/2-20,ypos+80+12+h);
    panelcorner1.draw(game.batch);
    panelcorner2.setPosition(xpos+(w)/2-8,ypos+80+12+h);
    panelcorner2.draw(game.batch);
    panelcorner3.setPosition(xpos-(w)/2-20,ypos+80);
    panelcorner3.draw(game.batch);
    panelcorner4.setPosition(xpos+(w)/2-8,ypos+80);
    panelcorner4.draw(game.batch);
    paneltop.setSize(w, 12);
    paneltop.setPosition(xpos-(w)/2-8,ypos+80+12+h);
    paneltop.draw(game.batch);
    panelbottom.setSize(w, 12);
    panelbottom.setPosition(xpos-(w)/2-8,ypos+80);
    panelbottom.draw(game.batch);
    panelleft.setSize(12,h);
    panelleft.setPosition(xpos-(w)/2-20,ypos+80+12);
    panelleft.draw(game.batch);
    panelright.setSize(12,h);
    panelright.setPosition(xpos+(w)/2-8,ypos+80+12);
    panelright.draw(game.batch);
    panelcenter.setSize(w,h);
    panelcenter.setPosition(xpos-(w)/2-8,ypos+80+12);
    panelcenter.draw(game.batch);

    // Type 2 adds a thought-bubble tail below the panel.
    if(type==2){//thought bubble
      thought.setPosition(xpos-32, ypos+40+12);
      thought.draw(game.batch);
    }
    // Alignment 8 is left-aligned with wrapping at width w, starting 54 below the top of the
    // centre.
    game.font2.draw(game.batch, text, xpos-(w)/2-4, ypos+80+12+h-54,w,8,true);
  }

}
