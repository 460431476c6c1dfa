/*
 * Keeps blocks in insertion order along with a label and text. getBlockNeighborhood adds other
 * blocks to a key block's neighborhood list by box geometry, and list order decides which test
 * each block gets.
 */
package com.telrirex.zeev.ddt;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class Document {
    private String label = "";
    private String text = "";
    private List<Block> blocks = new ArrayList<>();

    public Document(String label){
        this.label = label;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<Block> getBlocks() {
        return blocks;
    }

    public void addBlock(Block b) {
        this.blocks.add(b);
    }

    public void getBlockNeighborhood(Block blockKey, int screenHeight) {

        // Blocks before the key in the list are added only on direct overlap. The key and the
        // blocks after it may also be added when they lie a short way below it.
        boolean reachedKey = false;
        for (Block block : this.blocks) {

            if(block.getId() == blockKey.getId()) {
                reachedKey = true;
            }

            if(reachedKey) {
                if (Rect.intersects(block.getBox(), blockKey.getBox())) {
                    blockKey.getNeighborhood().add(block);
                    continue;
                }
                else{
                    // Extend the key block downwards step by step to find blocks below it
                    int step = Math.max(1, screenHeight/100);
                    // The key's bottom grows by step up to screenHeight/10. With a height of 2000
                    // the step is 20 and i runs 0 to 180. Below a height of 10 the loop does not
                    // run.
                    for(int i =0; i < (screenHeight/10); i+=step){
                        // intersect() overwrites its receiver with the overlap, so copies keep
                        // both real boxes unchanged.
                        Rect block_temp = new Rect(block.getBox());
                        Rect blockKey_temp = new Rect(blockKey.getBox());
                        blockKey_temp.bottom += i;
                        if (block_temp.intersect(blockKey_temp)) {
                            blockKey.getNeighborhood().add(block);
                            break;
                        }
                    }
                }
            }
            else{
                if (Rect.intersects(block.getBox(), blockKey.getBox())) {
                    blockKey.getNeighborhood().add(block);
                    continue;
                }
            }


        }
    }
}
