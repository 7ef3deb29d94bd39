/*
 * Groups particle emitters into one effect and gives each emitter its own
 * ParticleEmitterVariables, so emitter definitions can be shared while per-instance state stays
 * separate. loadEmitters parses the emitters from text and binds their images, and the copy
 * constructor reuses another effect's emitter objects with fresh variables. After either of these,
 * start, reset, update and draw forward to each emitter together with its matching variables.
 */
package com.syrarix.engine.gameobject.particles;

import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.gameobject.ImageCollection;

public class ParticleEffect {
	private ParticleEmitter[] emitters;
	private int emittersSize;
	private ParticleEmitterVariables[] variables;
	
	public ParticleEffect(int numParticleEmitters){
		emitters = new ParticleEmitter[numParticleEmitters];
	}
	
	/**
	 * Copies only the emitter references, so both effects share the same emitter objects. This
	 * effect gets new variables, which are prepared through init.
	 */
	public ParticleEffect(ParticleEffect other){
		emittersSize = other.emittersSize;
		emitters = new ParticleEmitter[emittersSize];
		for(int i=0; i < emittersSize; i++)
			emitters[i] = other.emitters[i];
		
		variables = new ParticleEmitterVariables[emittersSize];
		for(int i=0; i < emittersSize; i++){
			variables[i] = new ParticleEmitterVariables();
			emitters[i].init(variables[i]);
		}
	}
	
	public void start(){
		for(int i=0; i < emittersSize; i++)
			emitters[i].start(variables[i]);
	}
	
	public void reset(){
		for(int i=0; i < emittersSize; i++)
			emitters[i].reset(variables[i]);
	}
	
	/**
	 * Returns true while at least one emitter's update reports true. The loop never stops early,
	 * so every emitter is still updated after one returns true.
	 */
	public boolean update(float deltaTime){
		boolean isRunning = false;
		for(int i=0; i < emittersSize; i++)
			if(emitters[i].update(deltaTime, variables[i]))
				isRunning = true;
		return isRunning;
	}
	
	public void draw(float cameraPositionX, float cameraPositionY, float height){
		for(int i=0; i < emittersSize; i++)
			emitters[i].draw(variables[i], cameraPositionX, cameraPositionY, height);
	}
	
	public void loadEmitters(String effectFile, ImageCollection imageCollection){
		int index = 0;
		int line = 0;
		String[] lines = StaticHolder.StringFunctions.split(effectFile, "\n");
		
		// Each emitter block is read in order: ParticleEmitter.read consumes lines and returns a
		// position, one more line is skipped, then the image path line is read, and two further
		// lines are skipped before the next block.
		while(line < lines.length){
			ParticleEmitter next = new ParticleEmitter();
			
			line = next.read(lines, line);
			line++;
			
			String imageName = lines[line];
			line++;
			
			// Keeps only the text after the last backslash, which drops a directory prefix. For
			// example, a path ending in \spark.png yields spark.png.
			int imageNameStart = StaticHolder.StringFunctions.getLastIndexOf("\\", imageName);
			imageName = StaticHolder.StringFunctions.getSubstring(imageNameStart+1, imageName);
			
			next.setImageName(imageName);
			
			next.setImage(imageCollection.getImage(imageName, "particles"));
			
			emitters[index] = next;
			index++;
			
			line++;
			line++;
		}
		
		// The emitter count is the number of blocks parsed, so the constructor must have sized the
		// emitters array for at least that many.
		emittersSize = index;
		
		variables = new ParticleEmitterVariables[emittersSize];
		for(int i=0; i < emittersSize; i++){
			variables[i] = new ParticleEmitterVariables();
			emitters[i].init(variables[i]);
		}
	}
}
