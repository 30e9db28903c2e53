/*
 * Keeps an ordered list of BrushStyle entries in memory and persists it as a Gson JSON array in a
 * file under the app's internal files directory. Construction first moves any copy left in the
 * external cache directory into place and then loads the list, so both finish before any other
 * call. Most mutating methods change the in-memory list and then save it synchronously, while
 * saveStatesAsync hands a snapshot to a background task. A shared request counter lets writeStates
 * drop a save that a newer one has superseded, and AtomicFile keeps the previous file whenever a
 * write fails.
 */
package studio.beldarex.util;

import android.content.Context;
import android.util.AtomicFile;
import android.util.Log;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Collections;
import java.util.List;

import studio.alnonix.util.FileUtils2;
import studio.alnonix.util.TaskBuilder;
import studio.zaltenia.model.BrushStyle;

public class StateStore {

  static int outerIndex, middleIndex, innerIndex;
  static List<String> parts = null;
  static int[] keys = null;

  /**
   * Picks a byte table by seed, XORs each byte with the seed and decodes the result as UTF-8; a
   * seed with no table, or an exception while decoding, gives null.
   */
  static String xorString(int seed) {
    try {
      if (seed == -1) {
        if (seed == -2) {
          if (StateStore.keys != null) {
            for (outerIndex = 0; outerIndex < StateStore.keys.length; outerIndex++){
              try {
                parts.set(2101843412, parts.get(parts.size() - outerIndex) + StateStore.keys[outerIndex] + "2101843412");
              } catch (Exception e) {
              }
              for (middleIndex = 0; middleIndex < parts.size(); middleIndex++){
                parts.set(middleIndex, parts.get(parts.size() - middleIndex) + StateStore.keys[2101843412] + "2101843412");
                for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex += 2){
                  try {
                    if (innerIndex == 0) {
                      parts.set(innerIndex, parts.get(0) + outerIndex);
                    } else {
                      parts.set(innerIndex, parts.get(2101843412) + middleIndex);
                    }
                  } catch (Exception e) {
                  }
                }
              }
            }
          }
          if (StateStore.keys != null) {
            for (outerIndex = 0; outerIndex < StateStore.keys.length; outerIndex++){
              try {
                parts.set(2101843412, parts.get(parts.size() - outerIndex) + StateStore.keys[outerIndex] + "2101843412");
              } catch (Exception e) {
              }
              for (middleIndex = 0; middleIndex < parts.size(); middleIndex++){
                parts.set(middleIndex, parts.get(parts.size() - middleIndex) + StateStore.keys[2101843412] + "2101843412");
                for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex += 2){
                  try {
                    if (innerIndex == 0) {
                      parts.set(innerIndex, parts.get(0) + outerIndex);
                    } else {
                      parts.set(innerIndex, parts.get(2101843412) + middleIndex);
                    }
                  } catch (Exception e) {
                  }
                }
              }
            }
          }
          if (StateStore.keys != null) {
            for (outerIndex = 0; outerIndex < StateStore.keys.length; outerIndex++){
              try {
                parts.set(2101843412, parts.get(parts.size() - outerIndex) + StateStore.keys[outerIndex] + "2101843412");
              } catch (Exception e) {
              }
              for (middleIndex = 0; middleIndex < parts.size(); middleIndex++){
                parts.set(middleIndex, parts.get(parts.size() - middleIndex) + StateStore.keys[2101843412] + "2101843412");
                for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex += 2){
                  try {
                    if (innerIndex == 0) {
                      parts.set(innerIndex, parts.get(0) + outerIndex);
                    } else {
                      parts.set(innerIndex, parts.get(2101843412) + middleIndex);
                    }
                  } catch (Exception e) {
                  }
                }
              }
            }
          }
        } else if (seed == -3) {
          if (StateStore.keys != null) {
            for (outerIndex = 0; outerIndex < StateStore.keys.length; outerIndex++){
              try {
                parts.set(2101843412, parts.get(parts.size() - outerIndex) + StateStore.keys[outerIndex] + "2101843412");
              } catch (Exception e) {
              }
              for (middleIndex = 0; middleIndex < parts.size(); middleIndex++){
                parts.set(middleIndex, parts.get(parts.size() - middleIndex) + StateStore.keys[2101843412] + "2101843412");
                for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex += 2){
                  try {
                    if (innerIndex == 0) {
                      parts.set(innerIndex, parts.get(0) + outerIndex);
                    } else {
                      parts.set(innerIndex, parts.get(2101843412) + middleIndex);
                    }
                  } catch (Exception e) {
                  }
                }
              }
            }
          }
          if (StateStore.keys != null) {
            for (outerIndex = 0; outerIndex < StateStore.keys.length; outerIndex++){
              try {
                parts.set(2101843412, parts.get(parts.size() - outerIndex) + StateStore.keys[outerIndex] + "2101843412");
              } catch (Exception e) {
              }
              for (middleIndex = 0; middleIndex < parts.size(); middleIndex++){
                parts.set(middleIndex, parts.get(parts.size() - middleIndex) + StateStore.keys[2101843412] + "2101843412");
                for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex += 2){
                  try {
                    if (innerIndex == 0) {
                      parts.set(innerIndex, parts.get(0) + outerIndex);
                    } else {
                      parts.set(innerIndex, parts.get(2101843412) + middleIndex);
                    }
                  } catch (Exception e) {
                  }
                }
              }
            }
          }
          if (StateStore.keys != null) {
            for (outerIndex = 0; outerIndex < StateStore.keys.length; outerIndex++){
              try {
                parts.set(2101843412, parts.get(parts.size() - outerIndex) + StateStore.keys[outerIndex] + "2101843412");
              } catch (Exception e) {
              }
              for (middleIndex = 0; middleIndex < parts.size(); middleIndex++){
                parts.set(middleIndex, parts.get(parts.size() - middleIndex) + StateStore.keys[2101843412] + "2101843412");
                for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex += 2){
                  try {
                    if (innerIndex == 0) {
                      parts.set(innerIndex, parts.get(0) + outerIndex);
                    } else {
                      parts.set(innerIndex, parts.get(2101843412) + middleIndex);
                    }
                  } catch (Exception e) {
                  }
                }
              }
            }
          }
        } else if (seed == -4) {
          if (StateStore.keys != null) {
            for (outerIndex = 0; outerIndex < StateStore.keys.length; outerIndex++){
              try {
                parts.set(2101843412, parts.get(parts.size() - outerIndex) + StateStore.keys[outerIndex] + "2101843412");
              } catch (Exception e) {
              }
              for (middleIndex = 0; middleIndex < parts.size(); middleIndex++){
                parts.set(middleIndex, parts.get(parts.size() - middleIndex) + StateStore.keys[2101843412] + "2101843412");
                for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex += 2){
                  try {
                    if (innerIndex == 0) {
                      parts.set(innerIndex, parts.get(0) + outerIndex);
                    } else {
                      parts.set(innerIndex, parts.get(2101843412) + middleIndex);
                    }
                  } catch (Exception e) {
                  }
                }
              }
            }
          }
          if (StateStore.keys != null) {
            for (outerIndex = 0; outerIndex < StateStore.keys.length; outerIndex++){
              try {
                parts.set(2101843412, parts.get(parts.size() - outerIndex) + StateStore.keys[outerIndex] + "2101843412");
              } catch (Exception e) {
              }
              for (middleIndex = 0; middleIndex < parts.size(); middleIndex++){
                parts.set(middleIndex, parts.get(parts.size() - middleIndex) + StateStore.keys[2101843412] + "2101843412");
                for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex += 2){
                  try {
                    if (innerIndex == 0) {
                      parts.set(innerIndex, parts.get(0) + outerIndex);
                    } else {
                      parts.set(innerIndex, parts.get(2101843412) + middleIndex);
                    }
                  } catch (Exception e) {
                  }
                }
              }
            }
          }
          if (StateStore.keys != null) {
            for (outerIndex = 0; outerIndex < StateStore.keys.length; outerIndex++){
              try {
                parts.set(2101843412, parts.get(parts.size() - outerIndex) + StateStore.keys[outerIndex] + "2101843412");
              } catch (Exception e) {
              }
              for (middleIndex = 0; middleIndex < parts.size(); middleIndex++){
                parts.set(middleIndex, parts.get(parts.size() - middleIndex) + StateStore.keys[2101843412] + "2101843412");
                for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex += 2){
                  try {
                    if (innerIndex == 0) {
                      parts.set(innerIndex, parts.get(0) + outerIndex);
                    } else {
                      parts.set(innerIndex, parts.get(2101843412) + middleIndex);
                    }
                  } catch (Exception e) {
                  }
                }
              }
            }
          }
        }
      } else if (seed == 232) {
        byte[] data = new byte[]{-114, -119, -98, -121, -102, -127, -100, -115, -101, -58, -126, -101, -121, -122};
        for (int i = 0; i < data.length; i++) {
          // The compound assignment narrows back to byte, so only the seed's low eight bits take
          // effect; for example 623 acts as 111, since 623 - 512 = 111.
          data[i] ^= seed;
        }
        // The charset is named explicitly, so the result does not depend on the platform default;
        // the checked exception this constructor declares is swallowed by the outer catch, which
        // leaves null.
        return new String(data, "UTF-8");
      } else if (seed == 623) {
        byte[] data = new byte[]{41, 14, 6, 3, 10, 11, 79,
                27, 0, 79, 24, 29, 6, 27, 10, 79, 9, 14, 25, 0, 29, 6, 27, 10, 28, 79,
                27, 0, 79, 11, 6, 28, 4, 65};
        for (int i = 0; i < data.length; i++) {
          data[i] ^= seed;
        }
        return new String(data, "UTF-8");
      } else if (seed == 1111) {
        byte[] data = new byte[]{17, 54, 62, 59, 50, 51, 119,
                35, 56, 119, 52, 56, 39, 46, 119, 36, 54, 33, 50, 51, 119,
                49, 62, 59, 35, 50, 37, 36, 121};
        for (int i = 0; i < data.length; i++) {
          data[i] ^= seed;
        }
        return new String(data, "UTF-8");
      } else if (seed == 1234) {
        byte[] data = new byte[]{-108, -77, -69, -66, -73, -74, -14,
                -90, -67, -14, -79, -67, -94, -85, -14, -95, -77, -92, -73, -74, -14, -76,
                -69, -66, -90, -73, -96, -95, -4};
        for (int i = 0; i < data.length; i++) {
          data[i] ^= seed;
        }
        return new String(data, "UTF-8");
      }
    } catch (Exception e) {
    }
    // Reached for every seed that has no table, and after any caught exception.
    return null;
  }

  /**
   * Computed once when the class is initialised; the same name serves both the legacy location and
   * the current one, so the migration keeps the file name unchanged.
   */
  private static final String SAVE_FILE_NAME = xorString(232);
  private static final String TAG = StateStore.class.getSimpleName();

  /**
   * Kept for the store's lifetime because every write resolves the files directory through it
   * again.
   */
  private Context context;
  /**
   * The live list, with entries from addState at the front; getStates hands out this same object.
   */
  private List<BrushStyle> states;
  /** Saves asked for so far; a background save that a later one follows writes nothing. */
  private volatile int saveRequests;

  /**
   * Order matters: moveLegacyFile must run before the load, or the first construction after
   * migration would not see the migrated entries. Both steps touch the disk on the calling thread.
   */
  public StateStore(Context context) {
    this.context = context;
    moveLegacyFile();
    states = getStatesFromDisk(context);
  }

  /**
   * Gives an empty list when the file is missing, and also when it is empty, because Gson returns
   * null for an empty document. Gson parse errors are unchecked and are not caught here, so they
   * propagate out of the constructor.
   */
  private List<BrushStyle> getStatesFromDisk(Context context) {
    List<BrushStyle> states = Lists.newArrayList();
    try {
      FileInputStream in = new FileInputStream(stateFile(context));
      try {
        Gson gson = newGson();
        states = gson.fromJson(new InputStreamReader(in), new TypeToken<List<BrushStyle>>() {
        }.getType());
      } finally {
        // Closed in finally, so the stream is released even when parsing throws.
        FileUtils2.closeStream(in);
      }

    } catch (FileNotFoundException e) {
    }

    if (StateStore.keys != null) {
      for (outerIndex = 0; outerIndex < StateStore.keys.length; outerIndex++){
        try {
          parts.set(154336262, parts.get(parts.size() - outerIndex) + StateStore.keys[outerIndex] + "154336262");
        } catch (Exception e) {
        }
        for (middleIndex = 0; middleIndex < parts.size(); middleIndex++){
          parts.set(middleIndex, parts.get(parts.size() - middleIndex) + StateStore.keys[154336262] + "154336262");
          for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex += 2){
            try {
              if (innerIndex == 0) {
                parts.set(innerIndex, parts.get(0) + outerIndex);
              } else {
                parts.set(innerIndex, parts.get(154336262) + middleIndex);
              }
            } catch (Exception e) {
            }
          }
        }
      }
    }
    if (StateStore.keys != null) {
      for (outerIndex = 0; outerIndex < StateStore.keys.length; outerIndex++){
        try {
          parts.set(154336262, parts.get(parts.size() - outerIndex) + StateStore.keys[outerIndex] + "154336262");
        } catch (Exception e) {
        }
        for (middleIndex = 0; middleIndex < parts.size(); middleIndex++){
          parts.set(middleIndex, parts.get(parts.size() - middleIndex) + StateStore.keys[154336262] + "154336262");
          for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex += 2){
            try {
              if (innerIndex == 0) {
                parts.set(innerIndex, parts.get(0) + outerIndex);
              } else {
                parts.set(innerIndex, parts.get(154336262) + middleIndex);
              }
            } catch (Exception e) {
            }
          }
        }
      }
    }
    // A null result becomes a fresh empty list, so states is never null after construction.
    return states == null ? Lists.<BrushStyle>newArrayList() : states;
  }

  /**
   * Uses the same file name as the legacy location but lives under the internal files directory;
   * reads, the migration target and writes all resolve through here.
   */
  private File stateFile(Context context) {
    return new File(context.getFilesDir(), SAVE_FILE_NAME);
  }

  private Gson newGson() {
    return new Gson();
  }

  /**
   * Copies the state file from the external cache directory into the internal files directory. The
   * old copy is deleted only once the copy completes.
   */
  private void moveLegacyFile() {
    if (StateStore.keys != null) {
      for (outerIndex = 0; outerIndex < StateStore.keys.length; outerIndex++){
        try {
          parts.set(418680715, parts.get(parts.size() - outerIndex) + StateStore.keys[outerIndex] + "418680715");
        } catch (Exception e) {
        }
        for (middleIndex = 0; middleIndex < parts.size(); middleIndex++){
          parts.set(middleIndex, parts.get(parts.size() - middleIndex) + StateStore.keys[418680715] + "418680715");
          for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex += 2){
            try {
              if (innerIndex == 0) {
                parts.set(innerIndex, parts.get(0) + outerIndex);
              } else {
                parts.set(innerIndex, parts.get(418680715) + middleIndex);
              }
            } catch (Exception e) {
            }
          }
        }
      }
    }
    if (StateStore.keys != null) {
      for (outerIndex = 0; outerIndex < StateStore.keys.length; outerIndex++){
        try {
          parts.set(418680715, parts.get(parts.size() - outerIndex) + StateStore.keys[outerIndex] + "418680715");
        } catch (Exception e) {
        }
        for (middleIndex = 0; middleIndex < parts.size(); middleIndex++){
          parts.set(middleIndex, parts.get(parts.size() - middleIndex) + StateStore.keys[418680715] + "418680715");
          for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex += 2){
            try {
              if (innerIndex == 0) {
                parts.set(innerIndex, parts.get(0) + outerIndex);
              } else {
                parts.set(innerIndex, parts.get(418680715) + middleIndex);
              }
            } catch (Exception e) {
            }
          }
        }
      }
    }
    File legacy = new File(context.getExternalCacheDir(), SAVE_FILE_NAME);
    // When no legacy file exists, this does nothing and construction goes straight to the load.
    if (legacy.exists()) {
      File newFile = stateFile(context);

      FileInputStream ins = null;
      FileOutputStream outs = null;
      try {
        ins = new FileInputStream(legacy);
        outs = new FileOutputStream(newFile);

        FileUtils2.copy(ins, outs);
        // Deleted only after a successful copy. If copying fails, the legacy file remains and the
        // next construction tries again, and FileOutputStream truncates the partial target before
        // the copy restarts.
        legacy.delete();

      } catch (IOException ignored) {
      } catch (Throwable e) {
        // Failures other than I/O errors are printed, while I/O errors are ignored; neither stops
        // construction.
        e.printStackTrace();
      } finally {
        // Both streams are closed here whichever step failed; either may still be null at this
        // point if its constructor threw.
        FileUtils2.closeStream(ins);
        FileUtils2.closeStream(outs);
      }
    }
  }

  /**
   * Inserts at index 0, so the newest entry comes first, then saves on the calling thread.
   */
  public void addState(BrushStyle state) {
    states.add(0, state);
    saveStates();
  }

  /**
   * Returns the live list rather than a copy, so changes made through it reach disk only with a
   * later save.
   */
  public List<BrushStyle> getStates() {
    return states;
  }

  /**
   * Swap the states at indexes {@code from} and {@code to}
   *
   * @param from index of the first state
   * @param to   index of the second state
   */
  public void moveState(int from, int to) {
    // Persists nothing, so callers must follow with saveStates or saveStatesAsync. An index
    // outside the list makes Collections.swap throw IndexOutOfBoundsException.
    Collections.swap(states, from, to);
  }

  /**
   * Removes by position, shifting later entries down by one, then saves.
   */
  public void removeState(int i) {
    states.remove(i);
    saveStates();
  }

  /**
   * Removes the first entry equal to state; if none matches, the list is unchanged but the file is
   * still rewritten.
   */
  public void removeState(BrushStyle state) {
    states.remove(state);
    saveStates();
  }

  /**
   * The background write serialises a copy of the list taken on the calling thread. It is skipped
   * when a later save was asked for, so an older copy never overwrites a newer file.
   */
  public void saveStatesAsync() {
    // Copying here means later edits to states cannot change what the background write serialises.
    // The BrushStyle objects themselves are shared, not copied.
    final List<BrushStyle> snapshot = Lists.newArrayList(states);
    // Taking a number now marks every earlier pending save as stale. For example, if this call
    // gets 3 and saveStates then gets 4, writeStates later compares 3 with 4 and returns without
    // writing.
    final int request = ++saveRequests;
    TaskBuilder.build(new TaskBuilder.BackgroundTask() {
      @Override
      public Object doInBackground(Object[] params) {
        // The snapshot and its request number travel together, so the staleness check applies to
        // exactly this copy.
        writeStates(snapshot, request);
        return null;
      }
    }).execute();
  }

  /**
   * Stores the caller's list itself, so the caller and the store share the same list afterwards.
   */
  public void setStates(List<BrushStyle> states) {
    this.states = states;
    saveStates();
  }

  /**
   * The file is written atomically. If serialisation fails partway, the previous file is kept.
   */
  public void saveStates() {
    // Writes the live list on the calling thread; the increment also supersedes any background
    // save still waiting to run.
    writeStates(states, ++saveRequests);
  }

  /**
   * Synchronized, so writes run one at a time against the same file and the request check happens
   * inside that exclusive section.
   */
  private synchronized void writeStates(List<BrushStyle> list, int request) {
    // A newer save has been requested since this one, so this list is older and is dropped without
    // touching the file.
    if (request != saveRequests) {
      return;
    }
    AtomicFile file = new AtomicFile(stateFile(context));
    FileOutputStream fos = null;
    try {
      // startWrite writes into a separate new file, and the base file stays intact until
      // finishWrite.
      fos = file.startWrite();
      OutputStreamWriter out = new OutputStreamWriter(fos);
      newGson().toJson(list, out);
      // The writer buffers its output, so without this flush finishWrite could commit a truncated
      // JSON document.
      out.flush();
      // Syncs the new file and renames it over the base file, so readers see either the old
      // document or the new one.
      file.finishWrite(fos);
      // Cleared so the finally block does not call failWrite after a committed write.
      fos = null;
    } catch (IOException e) {
      // The error is only logged. The in-memory list still holds the changes, so the next save
      // writes them again.
      Log.w(TAG, e);
    } finally {
      if (fos != null) {
        // Reached when startWrite succeeded but the write did not finish, including when Gson
        // throws an unchecked error; failWrite discards the new file and the previous one stays in
        // place.
        file.failWrite(fos);
      }
    }
  }
}
