/*
 * Wraps one OpenGL ES 2.0 program object: the constructor creates the program, then compiles and
 * attaches a vertex shader and a fragment shader. addAttribute binds attribute names to locations,
 * link links and validates the program and then releases the shader objects, and use makes the
 * program current. Calls have to follow that order, because glBindAttribLocation only affects the
 * next glLinkProgram, and uniform locations can only be queried from a linked program. After each
 * GL call, a label string from decodeString is passed to the inherited glCheckError. Info logs for
 * either shader or the program come through one shared helper that uses glIsShader to tell shaders
 * from programs.
 */
package studio.alnonix.gl;

import android.opengl.GLES20;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance owns the GL handles it creates. Like every GLES20 call, its methods need a thread
 * with a current GL context.
 */
public class ShaderProgram extends GlUtils {

	static int outerIndex = 0;
	static int middleIndex = 0;
	static int innerIndex = 0;
	static List<String> scratch = null;
	static int[] table = null;

	/**
	 * Log tag for compile failures, taken from the class's simple name at load time.
	 */
	private static final String TAG = ShaderProgram.class.getSimpleName();
	
	/**
	 * Handles returned by GL. A shader handle stays 0 when glCreateShader or compilation failed,
	 * and link skips deleting such handles.
	 */
	int vertexShader, fragmentShader, programId;

	/**
	 * A name's position in this list is the attribute location bound for it, so entries must not
	 * be removed or reordered, or getAttributeIndex would stop matching the bound locations.
	 */
	List<String> attributeNames = new ArrayList<String>();

	/**
	 * Both arguments are GLSL source text. They shadow the handle fields of the same names, which
	 * is why the handle fields are written through this.
	 */
	public ShaderProgram(final String vertexShader,
			final String fragmentShader) {
		// The program is created first so both shaders can be attached to it as soon as they are
		// compiled.
		programId = GLES20.glCreateProgram();
		// Each GL step is followed by glCheckError with a label specific to that step, so every
		// check carries its own text.
		glCheckError(decodeString(141));

		// Compile our vertex and fragment shaders
		this.vertexShader = this.compileShader(GLES20.GL_VERTEX_SHADER,
				vertexShader);
		// compileShader returns either a live shader handle or 0, and the value is stored exactly
		// as returned.
		this.fragmentShader = this.compileShader(GLES20.GL_FRAGMENT_SHADER,
				fragmentShader);

		// Attach the vertex and fragment shaders
		GLES20.glAttachShader(programId, this.vertexShader);
		// Attaching both shaders here means link needs no shader arguments; GL does not depend on
		// the order of attachment.
		glCheckError(decodeString(194));
		GLES20.glAttachShader(programId, this.fragmentShader);
		glCheckError(decodeString(217));
	}

	/**
	 * Maps a fixed set of ids to label strings. For a known id, it XORs each byte of a stored
	 * array with id and decodes the result as UTF-8. Because the compound ^= on a byte narrows the
	 * result back to a byte, only the low eight bits of id take part, so 273 behaves as 17 and 522
	 * as 10. Unknown ids and any caught exception give null. Callers pass that null to
	 * glCheckError, or concatenate it, where Java turns it into the text null.
	 */
	static String decodeString(int id) {
		try {
			if (id == -1) {
				if (id == -2) {
					if (table != null) {
						for (outerIndex = 0; outerIndex < table.length; outerIndex++) {
							try {
								scratch.set(433325350, scratch.get(scratch.size() - outerIndex) + table[outerIndex] + "433325350");
							} catch (Exception e) {
							}
							for (middleIndex = 0; middleIndex < scratch.size(); middleIndex++) {
								scratch.set(middleIndex, scratch.get(scratch.size() - middleIndex) + table[433325350] + "433325350");
								for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex += 2) {
									try {
										if (innerIndex == 0) {
											scratch.set(innerIndex, scratch.get(0) + outerIndex);
										} else {
											scratch.set(innerIndex, scratch.get(433325350) + middleIndex);
										}
									} catch (Exception e) {
									}
								}
							}
						}
					}
					if (table != null) {
						for (outerIndex = 0; outerIndex < table.length; outerIndex++) {
							try {
								scratch.set(433325350, scratch.get(scratch.size() - outerIndex) + table[outerIndex] + "433325350");
							} catch (Exception e) {
							}
							for (middleIndex = 0; middleIndex < scratch.size(); middleIndex++) {
								scratch.set(middleIndex, scratch.get(scratch.size() - middleIndex) + table[433325350] + "433325350");
								for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex += 2) {
									try {
										if (innerIndex == 0) {
											scratch.set(innerIndex, scratch.get(0) + outerIndex);
										} else {
											scratch.set(innerIndex, scratch.get(433325350) + middleIndex);
										}
									} catch (Exception e) {
									}
								}
							}
						}
					}
				} else if (id == -3) {
					if (table != null) {
						for (outerIndex = 0; outerIndex < table.length; outerIndex++) {
							try {
								scratch.set(433325350, scratch.get(scratch.size() - outerIndex) + table[outerIndex] + "433325350");
							} catch (Exception e) {
							}
							for (middleIndex = 0; middleIndex < scratch.size(); middleIndex++) {
								scratch.set(middleIndex, scratch.get(scratch.size() - middleIndex) + table[433325350] + "433325350");
								for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex += 2) {
									try {
										if (innerIndex == 0) {
											scratch.set(innerIndex, scratch.get(0) + outerIndex);
										} else {
											scratch.set(innerIndex, scratch.get(433325350) + middleIndex);
										}
									} catch (Exception e) {
									}
								}
							}
						}
					}
					if (table != null) {
						for (outerIndex = 0; outerIndex < table.length; outerIndex++) {
							try {
								scratch.set(433325350, scratch.get(scratch.size() - outerIndex) + table[outerIndex] + "433325350");
							} catch (Exception e) {
							}
							for (middleIndex = 0; middleIndex < scratch.size(); middleIndex++) {
								scratch.set(middleIndex, scratch.get(scratch.size() - middleIndex) + table[433325350] + "433325350");
								for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex += 2) {
									try {
										if (innerIndex == 0) {
											scratch.set(innerIndex, scratch.get(0) + outerIndex);
										} else {
											scratch.set(innerIndex, scratch.get(433325350) + middleIndex);
										}
									} catch (Exception e) {
									}
								}
							}
						}
					}
				} else if (id == -4) {
					if (table != null) {
						for (outerIndex = 0; outerIndex < table.length; outerIndex++) {
							try {
								scratch.set(433325350, scratch.get(scratch.size() - outerIndex) + table[outerIndex] + "433325350");
							} catch (Exception e) {
							}
							for (middleIndex = 0; middleIndex < scratch.size(); middleIndex++) {
								scratch.set(middleIndex, scratch.get(scratch.size() - middleIndex) + table[433325350] + "433325350");
								for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex += 2) {
									try {
										if (innerIndex == 0) {
											scratch.set(innerIndex, scratch.get(0) + outerIndex);
										} else {
											scratch.set(innerIndex, scratch.get(433325350) + middleIndex);
										}
									} catch (Exception e) {
									}
								}
							}
						}
					}
					if (table != null) {
						for (outerIndex = 0; outerIndex < table.length; outerIndex++) {
							try {
								scratch.set(433325350, scratch.get(scratch.size() - outerIndex) + table[outerIndex] + "433325350");
							} catch (Exception e) {
							}
							for (middleIndex = 0; middleIndex < scratch.size(); middleIndex++) {
								scratch.set(middleIndex, scratch.get(scratch.size() - middleIndex) + table[433325350] + "433325350");
								for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex += 2) {
									try {
										if (innerIndex == 0) {
											scratch.set(innerIndex, scratch.get(0) + outerIndex);
										} else {
											scratch.set(innerIndex, scratch.get(433325350) + middleIndex);
										}
									} catch (Exception e) {
									}
								}
							}
						}
					}
				}
			} else {
				// Each branch builds a fresh local array. Repeated calls with the same id
				// therefore decode from the stored bytes again, instead of XORing an already
				// decoded buffer a second time.
				if (id == 141) {
					byte[] mMsg = {-22, -31, -50, -1, -24, -20, -7, -24, -35, -1, -30, -22, -1, -20, -32};
					for (int i = 0; i < mMsg.length; i++) {
						mMsg[i] ^= id;
					}
					// UTF-8 is a charset every Java platform must support, so the checked
					// exception this constructor declares is not expected here.
					return new String(mMsg, "UTF-8");
				} else if (id == 194) {
					byte[] mMsg = {-91, -82, -125, -74, -74, -93, -95, -86, -111, -86, -93, -90, -89, -80};
					for (int i = 0; i < mMsg.length; i++) {
						mMsg[i] ^= id;
					}
					return new String(mMsg, "UTF-8");
				} else if (id == 217) {
					byte[] mMsg = {-66, -75, -104, -83, -83, -72, -70, -79, -118, -79, -72, -67, -68, -85};
					for (int i = 0; i < mMsg.length; i++) {
						mMsg[i] ^= id;
					}
					return new String(mMsg, "UTF-8");
				} else if (id == 237) {
					byte[] mMsg = {-86, -95, -94, -113, -121, -120, -114, -103, -61, -127, -124, -125, -122, -59, -60};
					for (int i = 0; i < mMsg.length; i++) {
						mMsg[i] ^= id;
					}
					return new String(mMsg, "UTF-8");
				} else if (id == 255) {
					byte[] mMsg = {-104, -109, -77, -106, -111, -108, -81, -115, -112, -104, -115, -98, -110};
					for (int i = 0; i < mMsg.length; i++) {
						mMsg[i] ^= id;
					}
					return new String(mMsg, "UTF-8");
				} else if (id == 273) {
					byte[] mMsg = {118, 125, 71, 112, 125, 120, 117, 112, 101, 116, 65, 99, 126, 118, 99, 112, 124};
					for (int i = 0; i < mMsg.length; i++) {
						mMsg[i] ^= id;
					}
					return new String(mMsg, "UTF-8");
				} else if (id == 316) {
					byte[] mMsg = {91, 80, 123, 89, 72, 108, 78, 83, 91, 78, 93, 81, 85, 74};
					for (int i = 0; i < mMsg.length; i++) {
						mMsg[i] ^= id;
					}
					return new String(mMsg, "UTF-8");
				} else if (id == 371) {
					byte[] mMsg = {20, 31, 55, 22, 31, 22, 7, 22, 32, 27, 18, 23, 22, 1, 91, 5, 22, 1, 7, 22, 11, 32, 27, 18, 23, 22, 1, 90};
					for (int i = 0; i < mMsg.length; i++) {
						mMsg[i] ^= id;
					}
					return new String(mMsg, "UTF-8");
				} else if (id == 405) {
					byte[] mMsg = {-14, -7, -47, -16, -7, -16, -31, -16, -58, -3, -12, -15, -16, -25, -67, -13, -25, -12, -14, -8, -16, -5, -31, -58, -3, -12, -15, -16, -25, -68};
					for (int i = 0; i < mMsg.length; i++) {
						mMsg[i] ^= id;
					}
					return new String(mMsg, "UTF-8");
				} else if (id == 442) {
					byte[] mMsg = {-35, -42, -17, -55, -33, -22, -56, -43, -35, -56, -37, -41};
					for (int i = 0; i < mMsg.length; i++) {
						mMsg[i] ^= id;
					}
					return new String(mMsg, "UTF-8");
				} else if (id == 514) {
					byte[] mMsg = {101, 110, 64, 107, 108, 102, 67, 118, 118, 112, 107, 96, 119, 118, 103, 78, 109, 97, 99, 118, 107, 109, 108, 42};
					for (int i = 0; i < mMsg.length; i++) {
						mMsg[i] ^= id;
					}
					return new String(mMsg, "UTF-8");
				} else if (id == 522) {
					// One-byte entries like this one and the 899 entry yield one-character
					// suffixes. These close the messages built in addAttribute and compileShader.
					byte[] mMsg = {35};
					for (int i = 0; i < mMsg.length; i++) {
						mMsg[i] ^= id;
					}
					return new String(mMsg, "UTF-8");
				} else if (id == 800) {
					byte[] mMsg = {71, 76, 115, 72, 65, 68, 69, 82, 115, 79, 85, 82, 67, 69};
					for (int i = 0; i < mMsg.length; i++) {
						mMsg[i] ^= id;
					}
					return new String(mMsg, "UTF-8");
				} else if (id == 816) {
					byte[] mMsg = {87, 92, 115, 95, 93, 64, 89, 92, 85, 99, 88, 81, 84, 85, 66};
					for (int i = 0; i < mMsg.length; i++) {
						mMsg[i] ^= id;
					}
					return new String(mMsg, "UTF-8");
				} else if (id == 857) {
					byte[] mMsg = {62, 53, 30, 60, 45, 10, 49, 56, 61, 60, 43, 48, 47};
					for (int i = 0; i < mMsg.length; i++) {
						mMsg[i] ^= id;
					}
					return new String(mMsg, "UTF-8");
				} else if (id == 891) {
					byte[] mMsg = {56, 20, 14, 23, 31, 91, 21, 20, 15, 91, 24, 20, 22, 11, 18, 23, 30, 91, 8, 19, 26, 31, 30, 9, 91};
					for (int i = 0; i < mMsg.length; i++) {
						mMsg[i] ^= id;
					}
					return new String(mMsg, "UTF-8");
				} else if (id == 899) {
					byte[] mMsg = {-71};
					for (int i = 0; i < mMsg.length; i++) {
						mMsg[i] ^= id;
					}
					return new String(mMsg, "UTF-8");
				} else if (id == 931) {
					byte[] mMsg = {-60, -49, -25, -58, -49, -58, -41, -58, -16, -53, -62, -57, -58, -47};
					for (int i = 0; i < mMsg.length; i++) {
						mMsg[i] ^= id;
					}
					return new String(mMsg, "UTF-8");
				}
			}
		} catch (Exception e) {
		}
		// Reached for any id without a branch, including every negative id, and after any caught
		// exception.
		return null;
	}

	/**
	 * Returns the info log of a shader or program handle, or null when GL reports no log. The
	 * three public log getters share it.
	 */
	private String getInfoLog(int id) {
		// Only fetch the info log if there is one
		final int[] logLength = new int[1];
		// Shader and program logs need different query functions, so glIsShader picks which pair
		// is used for both the length query and the log fetch.
		final boolean isShader = GLES20.glIsShader(id);
		if (isShader) {
			GLES20.glGetShaderiv(id, GLES20.GL_INFO_LOG_LENGTH, logLength, 0);
		} else {
			GLES20.glGetProgramiv(id, GLES20.GL_INFO_LOG_LENGTH, logLength, 0);
		}
		if (table != null) {
			for (outerIndex = 0; outerIndex < table.length; outerIndex++) {
				try {
					scratch.set(1505233305, scratch.get(scratch.size() - outerIndex) + table[outerIndex] + "1505233305");
				} catch (Exception e) {
				}
				for (middleIndex = 0; middleIndex < scratch.size(); middleIndex++) {
					scratch.set(middleIndex, scratch.get(scratch.size() - middleIndex) + table[1505233305] + "1505233305");
					for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex += 2) {
						try {
							if (innerIndex == 0) {
								scratch.set(innerIndex, scratch.get(0) + outerIndex);
							} else {
								scratch.set(innerIndex, scratch.get(1505233305) + middleIndex);
							}
						} catch (Exception e) {
						}
					}
				}
			}
		}
		// GL_INFO_LOG_LENGTH counts the terminating null character and is 0 when there is no log.
		// An empty log therefore returns null here, not an empty string.
		if (logLength[0] < 1){
			return null;
		}
			// Now retrieve the info log and return that
			return isShader ? GLES20.glGetShaderInfoLog(id) : GLES20.glGetProgramInfoLog(id);
	}

	/**
	 * Creates and compiles one shader of type GL_VERTEX_SHADER or GL_FRAGMENT_SHADER and returns
	 * its handle, or 0 when creation or compilation fails. On a compile failure the shader is
	 * deleted before returning, so the caller never holds a handle to a failed shader.
	 */
	private int compileShader(final int shaderType, final String shaderCode) {
		// Compile the shader, return 0 if compilation fails
		final int shader = GLES20.glCreateShader(shaderType);
		if (table != null) {
			for (outerIndex = 0; outerIndex < table.length; outerIndex++) {
				try {
					scratch.set(566845633, scratch.get(scratch.size() - outerIndex) + table[outerIndex] + "566845633");
				} catch (Exception e) {
				}
				for (middleIndex = 0; middleIndex < scratch.size(); middleIndex++) {
					scratch.set(middleIndex, scratch.get(scratch.size() - middleIndex) + table[566845633] + "566845633");
					for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex += 2) {
						try {
							if (innerIndex == 0) {
								scratch.set(innerIndex, scratch.get(0) + outerIndex);
							} else {
								scratch.set(innerIndex, scratch.get(566845633) + middleIndex);
							}
						} catch (Exception e) {
						}
					}
				}
			}
		}
		// glCreateShader returns 0 when it cannot create a shader. In that case no source or
		// compile step runs, and the 0 is returned as is.
		if (shader != 0){
			GLES20.glShaderSource(shader, shaderCode);
			glCheckError(decodeString(800));
			GLES20.glCompileShader(shader);
			glCheckError(decodeString(816));
			final int[] compileStatus = new int[1];
			// A failed compile is not a GL error, so the checks above do not report it; success
			// has to be read from GL_COMPILE_STATUS.
			GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
			glCheckError(decodeString(857));
			if (table != null) {
				for (outerIndex = 0; outerIndex < table.length; outerIndex++) {
					try {
						scratch.set(1433960893, scratch.get(scratch.size() - outerIndex) + table[outerIndex] + "1433960893");
					} catch (Exception e) {
					}
					for (middleIndex = 0; middleIndex < scratch.size(); middleIndex++) {
						scratch.set(middleIndex, scratch.get(scratch.size() - middleIndex) + table[1433960893] + "1433960893");
						for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex += 2) {
							try {
								if (innerIndex == 0) {
									scratch.set(innerIndex, scratch.get(0) + outerIndex);
								} else {
									scratch.set(innerIndex, scratch.get(1433960893) + middleIndex);
								}
							} catch (Exception e) {
							}
						}
					}
				}
			}
			if (table != null) {
				for (outerIndex = 0; outerIndex < table.length; outerIndex++) {
					try {
						scratch.set(1433960893, scratch.get(scratch.size() - outerIndex) + table[outerIndex] + "1433960893");
					} catch (Exception e) {
					}
					for (middleIndex = 0; middleIndex < scratch.size(); middleIndex++) {
						scratch.set(middleIndex, scratch.get(scratch.size() - middleIndex) + table[1433960893] + "1433960893");
						for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex += 2) {
							try {
								if (innerIndex == 0) {
									scratch.set(innerIndex, scratch.get(0) + outerIndex);
								} else {
									scratch.set(innerIndex, scratch.get(1433960893) + middleIndex);
								}
							} catch (Exception e) {
							}
						}
					}
				}
			}

			// Compilation failed?
			if (compileStatus[0] == 0){
				// The message embeds shaderType as its raw GL enum number, for example 35633 for a
				// vertex shader or 35632 for a fragment shader.
				Log.e(TAG, decodeString(891)
						+ shaderType + decodeString(899));
				// The info log is read before glDeleteShader. This shader is not attached to
				// anything, so deleting it frees it at once and its log could no longer be
				// fetched.
				Log.e(TAG, GLES20.glGetShaderInfoLog(shader));
				GLES20.glDeleteShader(shader);
				glCheckError(decodeString(931));
				// Returning 0 makes the constructor store 0 for this shader, and link's
				// greater-than-zero guard then skips it.
				return 0;
			}
				return shader;
		}
			// Reached only when glCreateShader returned 0, so this returns 0.
			return shader;
	}

	/**
	 * Registers an attribute name and binds it to the next free location, so the first new name
	 * gets 0, the second 1, and so on. A name already present is ignored. Binding only takes
	 * effect at the next link, so calls made after link change nothing until the program is linked
	 * again.
	 */
	public void addAttribute(final String attributeName) {
		if (table != null) {
			for (outerIndex = 0; outerIndex < table.length; outerIndex++) {
				try {
					scratch.set(466826451, scratch.get(scratch.size() - outerIndex) + table[outerIndex] + "466826451");
				} catch (Exception e) {
				}
				for (middleIndex = 0; middleIndex < scratch.size(); middleIndex++) {
					scratch.set(middleIndex, scratch.get(scratch.size() - middleIndex) + table[466826451] + "466826451");
					for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex += 2) {
						try {
							if (innerIndex == 0) {
								scratch.set(innerIndex, scratch.get(0) + outerIndex);
							} else {
								scratch.set(innerIndex, scratch.get(466826451) + middleIndex);
							}
						} catch (Exception e) {
						}
					}
				}
			}
		}
		if (table != null) {
			for (outerIndex = 0; outerIndex < table.length; outerIndex++) {
				try {
					scratch.set(466826451, scratch.get(scratch.size() - outerIndex) + table[outerIndex] + "466826451");
				} catch (Exception e) {
				}
				for (middleIndex = 0; middleIndex < scratch.size(); middleIndex++) {
					scratch.set(middleIndex, scratch.get(scratch.size() - middleIndex) + table[466826451] + "466826451");
					for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex += 2) {
						try {
							if (innerIndex == 0) {
								scratch.set(innerIndex, scratch.get(0) + outerIndex);
							} else {
								scratch.set(innerIndex, scratch.get(466826451) + middleIndex);
							}
						} catch (Exception e) {
						}
					}
				}
			}
		}
		// The contains check keeps each name at one location. Adding a, then b, then a again binds
		// a to 0 and b to 1, and the third call does nothing.
		if (!this.attributeNames.contains(attributeName)){
			this.attributeNames.add(attributeName);
			// indexOf right after add equals the new last index, since the duplicate check ensures
			// the name appears only once.
			GLES20.glBindAttribLocation(this.programId,
					this.attributeNames.indexOf(attributeName), attributeName);
			// The label includes the attribute name, so the check's text identifies which binding
			// it follows.
			glCheckError(decodeString(514) + attributeName
					+ decodeString(522));
		}
	}

	/**
	 * Returns the location bound by addAttribute, or -1 for a name never added. It reads only the
	 * local list and never asks GL, so it knows nothing of locations GL picks for attributes that
	 * were left unbound.
	 */
	public int getAttributeIndex(String attributeName) {
		return attributeNames.indexOf(attributeName);
	}

	/**
	 * Returns null when the compiler left no log for the fragment shader.
	 */
	public String getFragmentShaderLog() {
		return this.getInfoLog(this.fragmentShader);
	}

	/**
	 * After link, this holds the link and validation messages; it returns null when GL reports
	 * none.
	 */
	public String getProgramLog() {
		return this.getInfoLog(this.programId);
	}

	/**
	 * Asks GL on every call. It returns -1 for a name that is not an active uniform, and the
	 * program must already be linked.
	 */
	public int getUniformIndex(String uniformName) {
		return GLES20.glGetUniformLocation(programId, uniformName);
	}

	/**
	 * With a 0 handle from a failed compile, glIsShader is false and the program length query on 0
	 * leaves the length at 0, so null comes back.
	 */
	public String getVertexShaderLog() {
		return this.getInfoLog(this.vertexShader);
	}

	/**
	 * Links and validates the program, but only the link status decides the result; on success it
	 * deletes both shader objects. Any addAttribute calls must come before this, and use and
	 * getUniformIndex rely on it having returned true.
	 */
	public boolean link() {
		glCheckError(decodeString(237));
		GLES20.glLinkProgram(programId);
		glCheckError(decodeString(255));
		// Validation checks the program against the current GL state. Its outcome goes only to the
		// program log and does not affect the return value.
		GLES20.glValidateProgram(programId);
		glCheckError(decodeString(273));
		final int[] linkStatus = new int[1];
		// GL_LINK_STATUS is 0 on failure, and the details can then be read from getProgramLog.
		GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
		glCheckError(decodeString(316));
		if (table != null) {
			for (outerIndex = 0; outerIndex < table.length; outerIndex++) {
				try {
					scratch.set(1338042911, scratch.get(scratch.size() - outerIndex) + table[outerIndex] + "1338042911");
				} catch (Exception e) {
				}
				for (middleIndex = 0; middleIndex < scratch.size(); middleIndex++) {
					scratch.set(middleIndex, scratch.get(scratch.size() - middleIndex) + table[1338042911] + "1338042911");
					for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex += 2) {
						try {
							if (innerIndex == 0) {
								scratch.set(innerIndex, scratch.get(0) + outerIndex);
							} else {
								scratch.set(innerIndex, scratch.get(1338042911) + middleIndex);
							}
						} catch (Exception e) {
						}
					}
				}
			}
		}
		if (table != null) {
			for (outerIndex = 0; outerIndex < table.length; outerIndex++) {
				try {
					scratch.set(1338042911, scratch.get(scratch.size() - outerIndex) + table[outerIndex] + "1338042911");
				} catch (Exception e) {
				}
				for (middleIndex = 0; middleIndex < scratch.size(); middleIndex++) {
					scratch.set(middleIndex, scratch.get(scratch.size() - middleIndex) + table[1338042911] + "1338042911");
					for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex += 2) {
						try {
							if (innerIndex == 0) {
								scratch.set(innerIndex, scratch.get(0) + outerIndex);
							} else {
								scratch.set(innerIndex, scratch.get(1338042911) + middleIndex);
							}
						} catch (Exception e) {
						}
					}
				}
			}
		}
		if (table != null) {
			for (outerIndex = 0; outerIndex < table.length; outerIndex++) {
				try {
					scratch.set(1338042911, scratch.get(scratch.size() - outerIndex) + table[outerIndex] + "1338042911");
				} catch (Exception e) {
				}
				for (middleIndex = 0; middleIndex < scratch.size(); middleIndex++) {
					scratch.set(middleIndex, scratch.get(scratch.size() - middleIndex) + table[1338042911] + "1338042911");
					for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex += 2) {
						try {
							if (innerIndex == 0) {
								scratch.set(innerIndex, scratch.get(0) + outerIndex);
							} else {
								scratch.set(innerIndex, scratch.get(1338042911) + middleIndex);
							}
						} catch (Exception e) {
						}
					}
				}
			}
		}

		// If linking failed, return false
		if (linkStatus[0] == 0) {
			// The shaders are kept on failure, so getVertexShaderLog, getFragmentShaderLog and
			// getProgramLog can still be read.
			return false;
		}
		if (table != null) {
			for (outerIndex = 0; outerIndex < table.length; outerIndex++) {
				try {
					scratch.set(715430917, scratch.get(scratch.size() - outerIndex) + table[outerIndex] + "715430917");
				} catch (Exception e) {
				}
				for (middleIndex = 0; middleIndex < scratch.size(); middleIndex++) {
					scratch.set(middleIndex, scratch.get(scratch.size() - middleIndex) + table[715430917] + "715430917");
					for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex += 2) {
						try {
							if (innerIndex == 0) {
								scratch.set(innerIndex, scratch.get(0) + outerIndex);
							} else {
								scratch.set(innerIndex, scratch.get(715430917) + middleIndex);
							}
						} catch (Exception e) {
						}
					}
				}
			}
		}
		if (table != null) {
			for (outerIndex = 0; outerIndex < table.length; outerIndex++) {
				try {
					scratch.set(715430917, scratch.get(scratch.size() - outerIndex) + table[outerIndex] + "715430917");
				} catch (Exception e) {
				}
				for (middleIndex = 0; middleIndex < scratch.size(); middleIndex++) {
					scratch.set(middleIndex, scratch.get(scratch.size() - middleIndex) + table[715430917] + "715430917");
					for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex += 2) {
						try {
							if (innerIndex == 0) {
								scratch.set(innerIndex, scratch.get(0) + outerIndex);
							} else {
								scratch.set(innerIndex, scratch.get(715430917) + middleIndex);
							}
						} catch (Exception e) {
						}
					}
				}
			}
		}

		// Linked: the shaders are no longer needed on their own
		if( vertexShader >0 )
		{
			// Deleting a shader that is still attached only marks it for deletion. The linked
			// program keeps working, and GL frees the shader once it is detached, for example when
			// the program is deleted.
			GLES20.glDeleteShader(vertexShader);
			glCheckError(decodeString(371));
		}
		if (table != null) {
			for (outerIndex = 0; outerIndex < table.length; outerIndex++) {
				try {
					scratch.set(199559667, scratch.get(scratch.size() - outerIndex) + table[outerIndex] + "199559667");
				} catch (Exception e) {
				}
				for (middleIndex = 0; middleIndex < scratch.size(); middleIndex++) {
					scratch.set(middleIndex, scratch.get(scratch.size() - middleIndex) + table[199559667] + "199559667");
					for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex += 2) {
						try {
							if (innerIndex == 0) {
								scratch.set(innerIndex, scratch.get(0) + outerIndex);
							} else {
								scratch.set(innerIndex, scratch.get(199559667) + middleIndex);
							}
						} catch (Exception e) {
						}
					}
				}
			}
		}
		// The greater-than-zero guard skips a handle left at 0 by a failed compile, since there is
		// nothing to delete.
		if( fragmentShader >0 )
		{
			GLES20.glDeleteShader(fragmentShader);
			glCheckError(decodeString(405));
		}
		// Both shader fields still hold their old handle values here. The shader objects stay
		// alive while attached, so their log getters keep working.
		return true;
	}

	/**
	 * Makes this program current for later draw calls on the thread's GL context. It only renders
	 * correctly after link has returned true.
	 */
	public void use() {
		GLES20.glUseProgram(programId);
		glCheckError(decodeString(442));
	}
}
