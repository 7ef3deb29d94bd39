/*
 * Holds an ordered, fixed-capacity list of bullet patterns, each paired with a delay stored at the
 * same index in a parallel array. The public index field is both the count of filled slots and the
 * next slot that add writes to. remove shifts later entries down, clear drops the pattern
 * references, and load replaces the contents from a bulletscripts stream that holds a count
 * followed by pattern and delay pairs.
 */
package com.syrarix.engine.gameobject.bulletscript;

import com.syrarix.engine.adapters.Resources;
import com.syrarix.engine.adapters.Stream;

public class BulletPatternSequence {
	private BulletPattern[] patterns;
	private int[] delays;
	public int index;

	public BulletPatternSequence(int size){
		patterns = new BulletPattern[size];
		delays = new int[size];
	}
	
	/**
	 * Returns the slot just filled. For example, adding to an empty sequence returns 0 and leaves
	 * index at 1. Callers must keep the entry count below the constructor size.
	 */
	public int add(BulletPattern pattern, int delay){
		patterns[index] = pattern;
		delays[index] = delay;
		index++;
		
		return index-1;
	}
	
	public void remove(int i){
		if(index ==1){
			patterns[0] = null;
			index = 0;
		}
		else{
			// Shifts the entries after i down one slot so each pattern stays paired with its
			// delay. For example, with index 3, remove(0) moves 1 to 0 and 2 to 1 and leaves index
			// at 2.
			for(int j=i; j < index-1; j++){
				patterns[j] = patterns[j+1];
				delays[j] = delays[j+1];
			}
			index--;
		}
	}
	
	public BulletPattern get(int i){
		return patterns[i];
	}
	
	public int getDelay(int i){
		return delays[i];
	}
	
	public void setDelay(int i, int delay){
		delays[i] = delay;
	}
	
	public void clear(){
		for(int i=0; i < index; i++)
			patterns[i] = null;
		index = 0;
	}
	
	public void load(Resources resources, String fileName){
		Stream stream = resources.startStream("bulletscripts/"+ fileName);
		int size = stream.readInt();
		for(int i=0; i < size; i++){
			BulletPattern next = new BulletPattern();
			next.load(stream);
			patterns[i] = next;
			delays[i] = stream.readInt();
		}
		index = size;
		stream.close();
	}
}
