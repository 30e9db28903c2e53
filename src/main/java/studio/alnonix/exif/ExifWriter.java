/*
 * Rewrites EXIF tag values in place inside a ByteBuffer, but only when each new value fits exactly
 * where the old one sits. The constructor parses the buffer once to learn the byte order and where
 * the TIFF header starts, then rewinds the buffer. Callers queue replacement tags through
 * modifyTag, which stores them in directory. writeExif walks the file's IFDs again, pairs each
 * stored replacement with the file tag of the same ID, and checks that data type and component
 * count match. Only if every replacement finds a slot does writeTags write the values at their
 * recorded offsets; otherwise the method returns false and leaves the buffer bytes untouched.
 * directory, pendingTags and the buffer's position and byte order are shared state that these
 * steps change in turn.
 */
package studio.alnonix.exif;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

class ExifWriter {
    /**
     * Set when the class is initialised by calling decryptString with 130, which selects its XOR
     * branch.
     */
    public static final String TAG = decryptString(130);
    public static final boolean DEBUG = false;
    static int passIndex;
    static int rowIndex;
    static int colIndex;
    static List<String> scratch;
    static int[] keys;
    /**
     * Holds the EXIF data being edited; reads and writes both move its position, and writeTags
     * sets its byte order.
     */
    private final ByteBuffer buffer;
    /**
     * Replacement values with the file offsets where they go, filled by writeExif and written out
     * by writeTags in the order the tags were met in the file.
     */
    private final List<PendingTag> pendingTags = new ArrayList<ExifWriter.PendingTag>();
    /**
     * Passed to ExifParser on both parses.
     */
    private final ExifInterface pool;
    /**
     * Holds the replacement tags queued by modifyTag. writeExif removes each one it matches, so
     * after a walk only unmatched replacements remain here.
     */
    public ExifData directory;
    /**
     * Absolute buffer position of the TIFF header, which is the zero point for tag offsets
     * reported by the parser.
     */
    private int baseOffset;

    /**
     * Parses the buffer from its current position to set up directory and baseOffset. Any
     * Throwable is printed; IOException and ExifFormatException are thrown on, and other failures
     * are swallowed, so the object can exist with directory still null.
     */
    protected ExifWriter(ByteBuffer byteBuffer, ExifInterface pool) throws IOException, ExifFormatException {
        ExifParser ifd;
        this.buffer = byteBuffer;
        // The starting position is saved before the parse moves it, so the TIFF start reported by
        // the parser can be added to it.
        this.baseOffset = byteBuffer.position();
        this.pool = pool;
        ByteBufferInputStream reader = null;
        try {
            reader = new ByteBufferInputStream(byteBuffer);
            // This first parse is used only for the byte order and the TIFF start; the tags it
            // reads are not kept.
            ifd = ExifParser.parse(reader, pool);
            // directory starts empty and only records the file's byte order; replacements are
            // added to it later through modifyTag.
            this.directory = new ExifData(ifd.getByteOrder());
            // Example: if the buffer starts at position 0 and the TIFF header begins 12 bytes in,
            // baseOffset becomes 12, and a tag whose value offset is 8 is later written at
            // position 20.
            this.baseOffset += ifd.getTiffStartPosition();
            ((Buffer) this.buffer).position(0);
        } catch (Throwable th) {
            // The trace is printed for every failure, including the two kinds that are thrown on
            // below.
            th.printStackTrace();
            if (th instanceof IOException) {
                throw (IOException) th;
            }
            if (th instanceof ExifFormatException) {
                throw (ExifFormatException) th;
            }
        } finally {
            // Runs on every path, so the reader opened here never outlives the constructor.
            ExifInterface.closeQuietly(reader);
        }
    }

    // Decodes the encoded string constants of this class
    static String decryptString(int magic) {
        // Stays null, so the catch block below also returns null.
        String s = null;
        try {
            if (magic == -1) {
                if (magic == -2) {
                    if(keys != null){
                        for(passIndex = 0;passIndex < keys.length;passIndex++){
                            try{
                                scratch.set(1207227243,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+1207227243));
                            }  catch (Exception e) {}
                            for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                                scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[1207227243] + 1207227243);
                                for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                                    try{
                                        if(colIndex == 0){
                                            scratch.set(colIndex, scratch.get(0)+passIndex);
                                        }else {
                                            scratch.set(colIndex, scratch.get(1207227243)+rowIndex);
                                        }
                                    }catch (Exception e) {}
                                    colIndex++;
                                }
                            }
                        }
                    }
                    if(keys != null){
                        for(passIndex = 0;passIndex < keys.length;passIndex++){
                            try{
                                scratch.set(1207227243,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+1207227243));
                            }  catch (Exception e) {}
                            for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                                scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[1207227243] + 1207227243);
                                for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                                    try{
                                        if(colIndex == 0){
                                            scratch.set(colIndex, scratch.get(0)+passIndex);
                                        }else {
                                            scratch.set(colIndex, scratch.get(1207227243)+rowIndex);
                                        }
                                    }catch (Exception e) {}
                                    colIndex++;
                                }
                            }
                        }
                    }
                    if(keys != null){
                        for(passIndex = 0;passIndex < keys.length;passIndex++){
                            try{
                                scratch.set(1207227243,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+1207227243));
                            }  catch (Exception e) {}
                            for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                                scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[1207227243] + 1207227243);
                                for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                                    try{
                                        if(colIndex == 0){
                                            scratch.set(colIndex, scratch.get(0)+passIndex);
                                        }else {
                                            scratch.set(colIndex, scratch.get(1207227243)+rowIndex);
                                        }
                                    }catch (Exception e) {}
                                    colIndex++;
                                }
                            }
                        }
                    }
                } else if (magic == -3) {
                    if(keys != null){
                        for(passIndex = 0;passIndex < keys.length;passIndex++){
                            try{
                                scratch.set(1207227243,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+1207227243));
                            }  catch (Exception e) {}
                            for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                                scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[1207227243] + 1207227243);
                                for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                                    try{
                                        if(colIndex == 0){
                                            scratch.set(colIndex, scratch.get(0)+passIndex);
                                        }else {
                                            scratch.set(colIndex, scratch.get(1207227243)+rowIndex);
                                        }
                                    }catch (Exception e) {}
                                    colIndex++;
                                }
                            }
                        }
                    }
                    if(keys != null){
                        for(passIndex = 0;passIndex < keys.length;passIndex++){
                            try{
                                scratch.set(1207227243,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+1207227243));
                            }  catch (Exception e) {}
                            for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                                scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[1207227243] + 1207227243);
                                for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                                    try{
                                        if(colIndex == 0){
                                            scratch.set(colIndex, scratch.get(0)+passIndex);
                                        }else {
                                            scratch.set(colIndex, scratch.get(1207227243)+rowIndex);
                                        }
                                    }catch (Exception e) {}
                                    colIndex++;
                                }
                            }
                        }
                    }
                    if(keys != null){
                        for(passIndex = 0;passIndex < keys.length;passIndex++){
                            try{
                                scratch.set(1207227243,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+1207227243));
                            }  catch (Exception e) {}
                            for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                                scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[1207227243] + 1207227243);
                                for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                                    try{
                                        if(colIndex == 0){
                                            scratch.set(colIndex, scratch.get(0)+passIndex);
                                        }else {
                                            scratch.set(colIndex, scratch.get(1207227243)+rowIndex);
                                        }
                                    }catch (Exception e) {}
                                    colIndex++;
                                }
                            }
                        }
                    }
                } else if (magic == -4) {
                    if(keys != null){
                        for(passIndex = 0;passIndex < keys.length;passIndex++){
                            try{
                                scratch.set(1207227243,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+1207227243));
                            }  catch (Exception e) {}
                            for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                                scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[1207227243] + 1207227243);
                                for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                                    try{
                                        if(colIndex == 0){
                                            scratch.set(colIndex, scratch.get(0)+passIndex);
                                        }else {
                                            scratch.set(colIndex, scratch.get(1207227243)+rowIndex);
                                        }
                                    }catch (Exception e) {}
                                    colIndex++;
                                }
                            }
                        }
                    }
                    if(keys != null){
                        for(passIndex = 0;passIndex < keys.length;passIndex++){
                            try{
                                scratch.set(1207227243,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+1207227243));
                            }  catch (Exception e) {}
                            for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                                scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[1207227243] + 1207227243);
                                for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                                    try{
                                        if(colIndex == 0){
                                            scratch.set(colIndex, scratch.get(0)+passIndex);
                                        }else {
                                            scratch.set(colIndex, scratch.get(1207227243)+rowIndex);
                                        }
                                    }catch (Exception e) {}
                                    colIndex++;
                                }
                            }
                        }
                    }
                    if(keys != null){
                        for(passIndex = 0;passIndex < keys.length;passIndex++){
                            try{
                                scratch.set(1207227243,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+1207227243));
                            }  catch (Exception e) {}
                            for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                                scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[1207227243] + 1207227243);
                                for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                                    try{
                                        if(colIndex == 0){
                                            scratch.set(colIndex, scratch.get(0)+passIndex);
                                        }else {
                                            scratch.set(colIndex, scratch.get(1207227243)+rowIndex);
                                        }
                                    }catch (Exception e) {}
                                    colIndex++;
                                }
                            }
                        }
                    }
                }
            } else if (magic == 130) {
                // Only this branch produces a string. Each byte is XORed with the low 8 bits of
                // magic and the result is read as UTF-8; the table is never used in any other way.
                byte[] bArr = new byte[]{(byte) -57, (byte) -6, (byte) -21, (byte) -28, (byte) -49, (byte) -19, (byte) -26, (byte) -21, (byte) -28, (byte) -21, (byte) -25, (byte) -16};
                // The table is changed in place, which is harmless because it is created anew on
                // each call.
                for (int i = 0; i < bArr.length; i++) {
                    bArr[i] = (byte) (bArr[i] ^ magic);
                }
                // The only checked exception possible here, an unsupported encoding, falls through
                // to the catch and gives null.
                return new String(bArr, "UTF-8");
            }
            // Any other magic value gives null.
            return null;
        } catch (Exception e) {
            // Any exception gives null, not an exception.
            return s;
        }
    }

    /**
     * Writes every recorded replacement into the buffer. It is called only from writeExif, after
     * all replacements were matched to file slots.
     */
    private void writeTags() {
        // Must come before the writes: putShort and putInt use the buffer's byte order, so setting
        // it to the file's order makes multi-byte values readable by the same parser. If directory
        // is null this throws, and writeExif's handler then returns false.
        this.buffer.order(getByteOrder());
        if(keys != null){
            for(passIndex = 0;passIndex < keys.length;passIndex++){
                try{
                    scratch.set(1683082721,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+1683082721));
                }  catch (Exception e) {}
                for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                    scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[1683082721] + 1683082721);
                    for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                        try{
                            if(colIndex == 0){
                                scratch.set(colIndex, scratch.get(0)+passIndex);
                            }else {
                                scratch.set(colIndex, scratch.get(1683082721)+rowIndex);
                            }
                        }catch (Exception e) {}
                        colIndex++;
                    }
                }
            }
        }
        if(keys != null){
            for(passIndex = 0;passIndex < keys.length;passIndex++){
                try{
                    scratch.set(1683082721,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+1683082721));
                }  catch (Exception e) {}
                for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                    scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[1683082721] + 1683082721);
                    for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                        try{
                            if(colIndex == 0){
                                scratch.set(colIndex, scratch.get(0)+passIndex);
                            }else {
                                scratch.set(colIndex, scratch.get(1683082721)+rowIndex);
                            }
                        }catch (Exception e) {}
                        colIndex++;
                    }
                }
            }
        }
        // Each entry sets its own position, so the entries do not depend on the order in which
        // they are written.
        for (PendingTag tag : this.pendingTags) {
            writeTagValue(tag.tag, tag.index);
        }
    }

    /**
     * Writes one tag's value at baseOffset plus the offset the parser gave. The number of bytes
     * written depends on the data type; data types not listed in the switch write nothing.
     */
    private void writeTagValue(ExifTag tag, int index) {
        ((Buffer) this.buffer).position(this.baseOffset + index);
        if(keys != null){
            for(passIndex = 0;passIndex < keys.length;passIndex++){
                try{
                    scratch.set(1971950216,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+1971950216));
                }  catch (Exception e) {}
                for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                    scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[1971950216] + 1971950216);
                    for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                        try{
                            if(colIndex == 0){
                                scratch.set(colIndex, scratch.get(0)+passIndex);
                            }else {
                                scratch.set(colIndex, scratch.get(1971950216)+rowIndex);
                            }
                        }catch (Exception e) {}
                        colIndex++;
                    }
                }
            }
        }
        // Type codes follow TIFF numbering: 1 and 7 are byte data, 2 is ASCII text, 3 is a 16-bit
        // integer, 4 and 9 are 32-bit integers, 5 and 10 are rationals.
        switch (tag.getDataType()) {
            case(byte) 1 :
                case(byte) 7 :
                // Exactly count bytes are written, one per component.
                int count = tag.getComponentCount();
                byte[] buf = new byte[count];
                tag.getBytes(buf);
                this.buffer.put(buf);
                return;
            case(byte) 2 :
                // Text is written with a terminating zero byte, either inside or after the bytes
                // getStringBytes returns.
                byte[] bytes = tag.getStringBytes();
                if(keys != null){
                    for(passIndex = 0;passIndex < keys.length;passIndex++){
                        try{
                            scratch.set(1232749351,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+1232749351));
                        }  catch (Exception e) {}
                        for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                            scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[1232749351] + 1232749351);
                            for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                                try{
                                    if(colIndex == 0){
                                        scratch.set(colIndex, scratch.get(0)+passIndex);
                                    }else {
                                        scratch.set(colIndex, scratch.get(1232749351)+rowIndex);
                                    }
                                }catch (Exception e) {}
                                colIndex++;
                            }
                        }
                    }
                }
                if(keys != null){
                    for(passIndex = 0;passIndex < keys.length;passIndex++){
                        try{
                            scratch.set(1232749351,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+1232749351));
                        }  catch (Exception e) {}
                        for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                            scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[1232749351] + 1232749351);
                            for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                                try{
                                    if(colIndex == 0){
                                        scratch.set(colIndex, scratch.get(0)+passIndex);
                                    }else {
                                        scratch.set(colIndex, scratch.get(1232749351)+rowIndex);
                                    }
                                }catch (Exception e) {}
                                colIndex++;
                            }
                        }
                    }
                }
                if(keys != null){
                    for(passIndex = 0;passIndex < keys.length;passIndex++){
                        try{
                            scratch.set(1232749351,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+1232749351));
                        }  catch (Exception e) {}
                        for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                            scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[1232749351] + 1232749351);
                            for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                                try{
                                    if(colIndex == 0){
                                        scratch.set(colIndex, scratch.get(0)+passIndex);
                                    }else {
                                        scratch.set(colIndex, scratch.get(1232749351)+rowIndex);
                                    }
                                }catch (Exception e) {}
                                colIndex++;
                            }
                        }
                    }
                }
                // When the text already takes up the whole component count, its last byte is
                // overwritten with zero so the write still ends with a terminator and stays count
                // bytes long. Example: count 6 and 6 text bytes write 6 bytes with the sixth set
                // to zero.
                if (bytes.length == tag.getComponentCount()) {
                    bytes[bytes.length - 1] = (byte) 0;
                    this.buffer.put(bytes);
                    return;
                }
                // Otherwise the text is written in full and followed by one zero byte, so 5 text
                // bytes give 6 bytes written.
                this.buffer.put(bytes);
                this.buffer.put((byte) 0);
                return;
            case(byte) 3 :
                // Two bytes per component.
                count = tag.getComponentCount();
                if(keys != null){
                    for(passIndex = 0;passIndex < keys.length;passIndex++){
                        try{
                            scratch.set(412204277,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+412204277));
                        }  catch (Exception e) {}
                        for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                            scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[412204277] + 412204277);
                            for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                                try{
                                    if(colIndex == 0){
                                        scratch.set(colIndex, scratch.get(0)+passIndex);
                                    }else {
                                        scratch.set(colIndex, scratch.get(412204277)+rowIndex);
                                    }
                                }catch (Exception e) {}
                                colIndex++;
                            }
                        }
                    }
                }
                if(keys != null){
                    for(passIndex = 0;passIndex < keys.length;passIndex++){
                        try{
                            scratch.set(412204277,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+412204277));
                        }  catch (Exception e) {}
                        for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                            scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[412204277] + 412204277);
                            for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                                try{
                                    if(colIndex == 0){
                                        scratch.set(colIndex, scratch.get(0)+passIndex);
                                    }else {
                                        scratch.set(colIndex, scratch.get(412204277)+rowIndex);
                                    }
                                }catch (Exception e) {}
                                colIndex++;
                            }
                        }
                    }
                }
                for (int i = 0; i < count; i++) {
                    // Each value is narrowed to int and then to short, keeping its low 16 bits;
                    // for example 70000 is written as 4464.
                    this.buffer.putShort((short) ((int) tag.getValueAt(i)));
                }
                return;
            case(byte) 4 :
                case(byte) 9 :
                // Four bytes per component.
                count = tag.getComponentCount();
                if(keys != null){
                    for(passIndex = 0;passIndex < keys.length;passIndex++){
                        try{
                            scratch.set(1612990065,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+1612990065));
                        }  catch (Exception e) {}
                        for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                            scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[1612990065] + 1612990065);
                            for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                                try{
                                    if(colIndex == 0){
                                        scratch.set(colIndex, scratch.get(0)+passIndex);
                                    }else {
                                        scratch.set(colIndex, scratch.get(1612990065)+rowIndex);
                                    }
                                }catch (Exception e) {}
                                colIndex++;
                            }
                        }
                    }
                }
                if(keys != null){
                    for(passIndex = 0;passIndex < keys.length;passIndex++){
                        try{
                            scratch.set(1612990065,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+1612990065));
                        }  catch (Exception e) {}
                        for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                            scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[1612990065] + 1612990065);
                            for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                                try{
                                    if(colIndex == 0){
                                        scratch.set(colIndex, scratch.get(0)+passIndex);
                                    }else {
                                        scratch.set(colIndex, scratch.get(1612990065)+rowIndex);
                                    }
                                }catch (Exception e) {}
                                colIndex++;
                            }
                        }
                    }
                }
                for (int i = 0; i < count; i++) {
                    // Each value is narrowed to int, keeping its low 32 bits.
                    this.buffer.putInt((int) tag.getValueAt(i));
                }
                return;
            case(byte) 5 :
                case(byte) 10 :
                // Eight bytes per component: numerator then denominator, each as a 4-byte int in
                // the buffer's order.
                count = tag.getComponentCount();
                if(keys != null){
                    for(passIndex = 0;passIndex < keys.length;passIndex++){
                        try{
                            scratch.set(705010834,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+705010834));
                        }  catch (Exception e) {}
                        for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                            scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[705010834] + 705010834);
                            for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                                try{
                                    if(colIndex == 0){
                                        scratch.set(colIndex, scratch.get(0)+passIndex);
                                    }else {
                                        scratch.set(colIndex, scratch.get(705010834)+rowIndex);
                                    }
                                }catch (Exception e) {}
                                colIndex++;
                            }
                        }
                    }
                }
                if(keys != null){
                    for(passIndex = 0;passIndex < keys.length;passIndex++){
                        try{
                            scratch.set(705010834,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+705010834));
                        }  catch (Exception e) {}
                        for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                            scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[705010834] + 705010834);
                            for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                                try{
                                    if(colIndex == 0){
                                        scratch.set(colIndex, scratch.get(0)+passIndex);
                                    }else {
                                        scratch.set(colIndex, scratch.get(705010834)+rowIndex);
                                    }
                                }catch (Exception e) {}
                                colIndex++;
                            }
                        }
                    }
                }
                for (int i = 0; i < count; i++) {
                    Rational rational = tag.getRational(i);
                    // Numerator and denominator are each narrowed to int on their own, so parts
                    // beyond 32 bits lose their high bits.
                    this.buffer.putInt((int) rational.getNumerator());
                    this.buffer.putInt((int) rational.getDenominator());
                }
                return;
        }
    }

    /**
     * This is the order the file was parsed with. It is taken from directory, which stays null if
     * the constructor's parse failed with an error other than an IO or format error (those are
     * thrown).
     */
    protected ByteOrder getByteOrder() {
        // If directory is null this throws NullPointerException; within writeExif that is caught
        // and the method returns false.
        return this.directory.getByteOrder();
    }

    // Writes the modified tag values in place; returns false when they cannot be written without changing the layout
    protected boolean writeExif() throws IOException, ExifFormatException {
        // Set once the reader is open, so the handler below can close it. Normal returns close the
        // reader directly.
        ByteBufferInputStream readerToClose = null;

        // Every failure below reaches the single handler at the end, which closes the reader and
        // decides between throwing and returning false.
        try {
            // Reads from the buffer's current position, which the constructor left at 0.
            ByteBufferInputStream reader = new ByteBufferInputStream(this.buffer);
            readerToClose = reader;
            // A snapshot of the five IFD slots held in directory. A null slot has no replacements
            // and is left out of the bitmask below.
            IfdData[] out = {this.directory.getIfdData(0), this.directory.getIfdData(1), this.directory.getIfdData(2), this.directory.getIfdData(3), this.directory.getIfdData(4)};
            if(keys != null){
                for(passIndex = 0;passIndex < keys.length;passIndex++){
                    try{
                        scratch.set(289788186,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+289788186));
                    }  catch (Exception e) {}
                    for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                        scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[289788186] + 289788186);
                        for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                            try{
                                if(colIndex == 0){
                                    scratch.set(colIndex, scratch.get(0)+passIndex);
                                }else {
                                    scratch.set(colIndex, scratch.get(289788186)+rowIndex);
                                }
                            }catch (Exception e) {}
                            colIndex++;
                        }
                    }
                }
            }
            if(keys != null){
                for(passIndex = 0;passIndex < keys.length;passIndex++){
                    try{
                        scratch.set(289788186,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+289788186));
                    }  catch (Exception e) {}
                    for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                        scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[289788186] + 289788186);
                        for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                            try{
                                if(colIndex == 0){
                                    scratch.set(colIndex, scratch.get(0)+passIndex);
                                }else {
                                    scratch.set(colIndex, scratch.get(289788186)+rowIndex);
                                }
                            }catch (Exception e) {}
                            colIndex++;
                        }
                    }
                }
            }
            if(keys != null){
                for(passIndex = 0;passIndex < keys.length;passIndex++){
                    try{
                        scratch.set(289788186,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+289788186));
                    }  catch (Exception e) {}
                    for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                        scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[289788186] + 289788186);
                        for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                            try{
                                if(colIndex == 0){
                                    scratch.set(colIndex, scratch.get(0)+passIndex);
                                }else {
                                    scratch.set(colIndex, scratch.get(289788186)+rowIndex);
                                }
                            }catch (Exception e) {}
                            colIndex++;
                        }
                    }
                }
            }
            // one bit for each IFD that holds data
            int flag = out[0] != null ? 1 : 0;
            if(keys != null){
                for(passIndex = 0;passIndex < keys.length;passIndex++){
                    try{
                        scratch.set(862540676,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+862540676));
                    }  catch (Exception e) {}
                    for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                        scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[862540676] + 862540676);
                        for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                            try{
                                if(colIndex == 0){
                                    scratch.set(colIndex, scratch.get(0)+passIndex);
                                }else {
                                    scratch.set(colIndex, scratch.get(862540676)+rowIndex);
                                }
                            }catch (Exception e) {}
                            colIndex++;
                        }
                    }
                }
            }
            if(keys != null){
                for(passIndex = 0;passIndex < keys.length;passIndex++){
                    try{
                        scratch.set(862540676,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+862540676));
                    }  catch (Exception e) {}
                    for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                        scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[862540676] + 862540676);
                        for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                            try{
                                if(colIndex == 0){
                                    scratch.set(colIndex, scratch.get(0)+passIndex);
                                }else {
                                    scratch.set(colIndex, scratch.get(862540676)+rowIndex);
                                }
                            }catch (Exception e) {}
                            colIndex++;
                        }
                    }
                }
            }
            // Bit 2 stands for slot 1.
            if (out[1] != null) {
                flag |= 2;
            }
            if(keys != null){
                for(passIndex = 0;passIndex < keys.length;passIndex++){
                    try{
                        scratch.set(929942392,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+929942392));
                    }  catch (Exception e) {}
                    for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                        scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[929942392] + 929942392);
                        for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                            try{
                                if(colIndex == 0){
                                    scratch.set(colIndex, scratch.get(0)+passIndex);
                                }else {
                                    scratch.set(colIndex, scratch.get(929942392)+rowIndex);
                                }
                            }catch (Exception e) {}
                            colIndex++;
                        }
                    }
                }
            }
            // Bit 4 stands for slot 2.
            if (out[2] != null) {
                flag |= 4;
            }
            if(keys != null){
                for(passIndex = 0;passIndex < keys.length;passIndex++){
                    try{
                        scratch.set(394811191,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+394811191));
                    }  catch (Exception e) {}
                    for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                        scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[394811191] + 394811191);
                        for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                            try{
                                if(colIndex == 0){
                                    scratch.set(colIndex, scratch.get(0)+passIndex);
                                }else {
                                    scratch.set(colIndex, scratch.get(394811191)+rowIndex);
                                }
                            }catch (Exception e) {}
                            colIndex++;
                        }
                    }
                }
            }
            if(keys != null){
                for(passIndex = 0;passIndex < keys.length;passIndex++){
                    try{
                        scratch.set(394811191,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+394811191));
                    }  catch (Exception e) {}
                    for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                        scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[394811191] + 394811191);
                        for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                            try{
                                if(colIndex == 0){
                                    scratch.set(colIndex, scratch.get(0)+passIndex);
                                }else {
                                    scratch.set(colIndex, scratch.get(394811191)+rowIndex);
                                }
                            }catch (Exception e) {}
                            colIndex++;
                        }
                    }
                }
            }
            // Bit 8 stands for slot 4, not slot 3; the mapping here is not in index order.
            if (out[4] != null) {
                flag |= 8;
            }
            if(keys != null){
                for(passIndex = 0;passIndex < keys.length;passIndex++){
                    try{
                        scratch.set(2027434140,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+2027434140));
                    }  catch (Exception e) {}
                    for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                        scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[2027434140] + 2027434140);
                        for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                            try{
                                if(colIndex == 0){
                                    scratch.set(colIndex, scratch.get(0)+passIndex);
                                }else {
                                    scratch.set(colIndex, scratch.get(2027434140)+rowIndex);
                                }
                            }catch (Exception e) {}
                            colIndex++;
                        }
                    }
                }
            }
            if(keys != null){
                for(passIndex = 0;passIndex < keys.length;passIndex++){
                    try{
                        scratch.set(2027434140,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+2027434140));
                    }  catch (Exception e) {}
                    for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                        scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[2027434140] + 2027434140);
                        for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                            try{
                                if(colIndex == 0){
                                    scratch.set(colIndex, scratch.get(0)+passIndex);
                                }else {
                                    scratch.set(colIndex, scratch.get(2027434140)+rowIndex);
                                }
                            }catch (Exception e) {}
                            colIndex++;
                        }
                    }
                }
            }
            if(keys != null){
                for(passIndex = 0;passIndex < keys.length;passIndex++){
                    try{
                        scratch.set(2027434140,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+2027434140));
                    }  catch (Exception e) {}
                    for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                        scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[2027434140] + 2027434140);
                        for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                            try{
                                if(colIndex == 0){
                                    scratch.set(colIndex, scratch.get(0)+passIndex);
                                }else {
                                    scratch.set(colIndex, scratch.get(2027434140)+rowIndex);
                                }
                            }catch (Exception e) {}
                            colIndex++;
                        }
                    }
                }
            }
            // Bit 16 stands for slot 3. Example: with slots 0 and 3 filled, flag is 1 | 16 = 17.
            if (out[3] != null) {
                flag |= 16;
            }
            // The second parse gets the mask so it is told which IFDs hold replacements; its
            // events drive the loop below.
            ExifParser ifd = ExifParser.parseIfds(reader, flag, this.pool);
            if(keys != null){
                for(passIndex = 0;passIndex < keys.length;passIndex++){
                    try{
                        scratch.set(204321077,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+204321077));
                    }  catch (Exception e) {}
                    for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                        scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[204321077] + 204321077);
                        for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                            try{
                                if(colIndex == 0){
                                    scratch.set(colIndex, scratch.get(0)+passIndex);
                                }else {
                                    scratch.set(colIndex, scratch.get(204321077)+rowIndex);
                                }
                            }catch (Exception e) {}
                            colIndex++;
                        }
                    }
                }
            }
            // The directory slot matching the IFD being walked. It stays null until the first IFD
            // event, and again for IFDs without replacements.
            IfdData _imageDir = null;
            // Event 5 ends the walk; 0 starts a new IFD and 1 delivers one tag from it, and other
            // events are ignored.
            for (int type = ifd.next(); type != 5; type = ifd.next()) {
                if(keys != null){
                    for(passIndex = 0;passIndex < keys.length;passIndex++){
                        try{
                            scratch.set(1075618981,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+1075618981));
                        }  catch (Exception e) {}
                        for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                            scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[1075618981] + 1075618981);
                            for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                                try{
                                    if(colIndex == 0){
                                        scratch.set(colIndex, scratch.get(0)+passIndex);
                                    }else {
                                        scratch.set(colIndex, scratch.get(1075618981)+rowIndex);
                                    }
                                }catch (Exception e) {}
                                colIndex++;
                            }
                        }
                    }
                }
                if(keys != null){
                    for(passIndex = 0;passIndex < keys.length;passIndex++){
                        try{
                            scratch.set(1075618981,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+1075618981));
                        }  catch (Exception e) {}
                        for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                            scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[1075618981] + 1075618981);
                            for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                                try{
                                    if(colIndex == 0){
                                        scratch.set(colIndex, scratch.get(0)+passIndex);
                                    }else {
                                        scratch.set(colIndex, scratch.get(1075618981)+rowIndex);
                                    }
                                }catch (Exception e) {}
                                colIndex++;
                            }
                        }
                    }
                }
                ExifTag tag;
                ExifTag current;
                switch (type) {
                    case 0:
                        // getCurrentIfd is used as an index into out, so it must lie between 0 and
                        // 4; any other value throws and ends the call through the outer handler.
                        _imageDir = out[ifd.getCurrentIfd()];
                        if(keys != null){
                            for(passIndex = 0;passIndex < keys.length;passIndex++){
                                try{
                                    scratch.set(414078970,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+414078970));
                                }  catch (Exception e) {}
                                for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                                    scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[414078970] + 414078970);
                                    for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                                        try{
                                            if(colIndex == 0){
                                                scratch.set(colIndex, scratch.get(0)+passIndex);
                                            }else {
                                                scratch.set(colIndex, scratch.get(414078970)+rowIndex);
                                            }
                                        }catch (Exception e) {}
                                        colIndex++;
                                    }
                                }
                            }
                        }
                        // An IFD with nothing to replace is passed over without reading its tags
                        // one by one.
                        if (_imageDir == null) {
                            ifd.skipRemainingTagsInCurrentIfd();
                        }
                        break;
                    case 1:
                        try{
                            // Any failure while handling this tag, such as a null _imageDir when a
                            // tag event arrives before any IFD event, is caught below and only
                            // this tag is skipped.
                            tag = ifd.getTag();
                            // Tags are matched by ID within the current IFD only.
                            current = _imageDir.getTag(tag.getTagId());
                            if(keys != null){
                                for(passIndex = 0;passIndex < keys.length;passIndex++){
                                    try{
                                        scratch.set(2117982477,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+2117982477));
                                    }  catch (Exception e) {}
                                    for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                                        scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[2117982477] + 2117982477);
                                        for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                                            try{
                                                if(colIndex == 0){
                                                    scratch.set(colIndex, scratch.get(0)+passIndex);
                                                }else {
                                                    scratch.set(colIndex, scratch.get(2117982477)+rowIndex);
                                                }
                                            }catch (Exception e) {}
                                            colIndex++;
                                        }
                                    }
                                }
                            }
                            if(keys != null){
                                for(passIndex = 0;passIndex < keys.length;passIndex++){
                                    try{
                                        scratch.set(2117982477,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+2117982477));
                                    }  catch (Exception e) {}
                                    for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                                        scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[2117982477] + 2117982477);
                                        for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                                            try{
                                                if(colIndex == 0){
                                                    scratch.set(colIndex, scratch.get(0)+passIndex);
                                                }else {
                                                    scratch.set(colIndex, scratch.get(2117982477)+rowIndex);
                                                }
                                            }catch (Exception e) {}
                                            colIndex++;
                                        }
                                    }
                                }
                            }
                            if(keys != null){
                                for(passIndex = 0;passIndex < keys.length;passIndex++){
                                    try{
                                        scratch.set(2117982477,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+2117982477));
                                    }  catch (Exception e) {}
                                    for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                                        scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[2117982477] + 2117982477);
                                        for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                                            try{
                                                if(colIndex == 0){
                                                    scratch.set(colIndex, scratch.get(0)+passIndex);
                                                }else {
                                                    scratch.set(colIndex, scratch.get(2117982477)+rowIndex);
                                                }
                                            }catch (Exception e) {}
                                            colIndex++;
                                        }
                                    }
                                }
                            }
                            // A file tag with no replacement is left as it is.
                            if (current != null) {
                                if(keys != null){
                                    for(passIndex = 0;passIndex < keys.length;passIndex++){
                                        try{
                                            scratch.set(393590870,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+393590870));
                                        }  catch (Exception e) {}
                                        for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                                            scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[393590870] + 393590870);
                                            for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                                                try{
                                                    if(colIndex == 0){
                                                        scratch.set(colIndex, scratch.get(0)+passIndex);
                                                    }else {
                                                        scratch.set(colIndex, scratch.get(393590870)+rowIndex);
                                                    }
                                                }catch (Exception e) {}
                                                colIndex++;
                                            }
                                        }
                                    }
                                }
                                if(keys != null){
                                    for(passIndex = 0;passIndex < keys.length;passIndex++){
                                        try{
                                            scratch.set(393590870,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+393590870));
                                        }  catch (Exception e) {}
                                        for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                                            scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[393590870] + 393590870);
                                            for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                                                try{
                                                    if(colIndex == 0){
                                                        scratch.set(colIndex, scratch.get(0)+passIndex);
                                                    }else {
                                                        scratch.set(colIndex, scratch.get(393590870)+rowIndex);
                                                    }
                                                }catch (Exception e) {}
                                                colIndex++;
                                            }
                                        }
                                    }
                                }
                                // A replacement is written in place only if it takes the same
                                // bytes as the original. A different count or type would change
                                // the layout, so the whole write is refused. Pending tags and
                                // removals already made stay as they are.
                                if (current.getComponentCount() != tag.getComponentCount() || current.getDataType() != tag.getDataType()) {
                                    ExifInterface.closeQuietly(reader);
                                    return false;
                                }
                                // tag.getOffset is relative to the TIFF header; writeTagValue adds
                                // baseOffset to it.
                                this.pendingTags.add(new PendingTag(current, tag.getOffset()));
                                // Removing the matched replacement marks it as placed. If the same
                                // ID appears again in this IFD it finds no replacement and is left
                                // unchanged.
                                _imageDir.removeTag(tag.getTagId());
                                if(keys != null){
                                    for(passIndex = 0;passIndex < keys.length;passIndex++){
                                        try{
                                            scratch.set(350863444,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+350863444));
                                        }  catch (Exception e) {}
                                        for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                                            scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[350863444] + 350863444);
                                            for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                                                try{
                                                    if(colIndex == 0){
                                                        scratch.set(colIndex, scratch.get(0)+passIndex);
                                                    }else {
                                                        scratch.set(colIndex, scratch.get(350863444)+rowIndex);
                                                    }
                                                }catch (Exception e) {}
                                                colIndex++;
                                            }
                                        }
                                    }
                                }
                                // Once all of this IFD's replacements are placed, its remaining
                                // tags are skipped.
                                if (_imageDir.getTagCount() == 0) {
                                    ifd.skipRemainingTagsInCurrentIfd();
                                }
                            }
                            break;
                        }
                        catch (Throwable th3) {
                            // readerToClose already holds this reader, so the assignment does not
                            // change it; the break leaves the switch and the walk goes on with the
                            // next event.
                            readerToClose = reader;
                            break;
                        }
                    default:
                        break;
                }
            }
            // Any IFD that still holds replacements has a tag with no slot in the file, so writing
            // it would need a new layout and false is returned before anything is written.
            for (IfdData ifdout : out) {
                if(keys != null){
                    for(passIndex = 0;passIndex < keys.length;passIndex++){
                        try{
                            scratch.set(1998828433,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+1998828433));
                        }  catch (Exception e) {}
                        for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                            scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[1998828433] + 1998828433);
                            for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                                try{
                                    if(colIndex == 0){
                                        scratch.set(colIndex, scratch.get(0)+passIndex);
                                    }else {
                                        scratch.set(colIndex, scratch.get(1998828433)+rowIndex);
                                    }
                                }catch (Exception e) {}
                                colIndex++;
                            }
                        }
                    }
                }
                if(keys != null){
                    for(passIndex = 0;passIndex < keys.length;passIndex++){
                        try{
                            scratch.set(1998828433,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+1998828433));
                        }  catch (Exception e) {}
                        for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                            scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[1998828433] + 1998828433);
                            for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                                try{
                                    if(colIndex == 0){
                                        scratch.set(colIndex, scratch.get(0)+passIndex);
                                    }else {
                                        scratch.set(colIndex, scratch.get(1998828433)+rowIndex);
                                    }
                                }catch (Exception e) {}
                                colIndex++;
                            }
                        }
                    }
                }
                if(keys != null){
                    for(passIndex = 0;passIndex < keys.length;passIndex++){
                        try{
                            scratch.set(1998828433,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+1998828433));
                        }  catch (Exception e) {}
                        for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                            scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[1998828433] + 1998828433);
                            for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                                try{
                                    if(colIndex == 0){
                                        scratch.set(colIndex, scratch.get(0)+passIndex);
                                    }else {
                                        scratch.set(colIndex, scratch.get(1998828433)+rowIndex);
                                    }
                                }catch (Exception e) {}
                                colIndex++;
                            }
                        }
                    }
                }
                // Null slots and slots emptied during the walk both pass this check.
                if (ifdout != null && ifdout.getTagCount() > 0) {
                    if(keys != null){
                        for(passIndex = 0;passIndex < keys.length;passIndex++){
                            try{
                                scratch.set(467312193,(scratch.get(scratch.size()-passIndex)+keys[passIndex]+467312193));
                            }  catch (Exception e) {}
                            for(rowIndex = 0;rowIndex<scratch.size();rowIndex++){
                                scratch.set(rowIndex, scratch.get(scratch.size()-rowIndex)+keys[467312193] + 467312193);
                                for(colIndex = 0;colIndex<(passIndex + rowIndex);colIndex++){
                                    try{
                                        if(colIndex == 0){
                                            scratch.set(colIndex, scratch.get(0)+passIndex);
                                        }else {
                                            scratch.set(colIndex, scratch.get(467312193)+rowIndex);
                                        }
                                    }catch (Exception e) {}
                                    colIndex++;
                                }
                            }
                        }
                    }
                    ExifInterface.closeQuietly(reader);
                    return false;
                }
            }
            // Reached only when every replacement was placed, so the buffer is changed only on
            // this path.
            writeTags();
            ExifInterface.closeQuietly(reader);
            return true;
        } catch (Throwable th) {
            // readerToClose holds the reader once it is open. The stack trace is printed; IO and
            // format errors are thrown on, and other failures return false.
            ExifInterface.closeQuietly(readerToClose);
            // The throw is caught at once by the catch below it, whose only effect is to print the
            // trace.
            try {
                throw th;
            } catch (Throwable thrown) {
                thrown.printStackTrace();
            }
            // IO and format errors reach the caller as the same exception objects that were
            // caught.
            if (th instanceof IOException) {
                throw (IOException) th;
            }
            if (th instanceof ExifFormatException) {
                throw (ExifFormatException) th;
            }
        }
        // Reached only when the handler caught a failure of some other kind.
        return false;
    }

    /**
     * Queues a replacement in directory. It must be called after construction and before
     * writeExif, which pairs replacements with file tags by IFD and tag ID. Throws
     * NullPointerException if the constructor left directory null.
     */
    public void modifyTag(ExifTag tag) {
        this.directory.addTag(tag);
    }

    /**
     * Pairs a replacement tag with the offset of its value, relative to the TIFF header, where
     * writeTagValue will put it.
     */
    private static class PendingTag {
        final ExifTag tag;
        final int index;

        /**
         * byteCountSpace is stored as index, the offset used for the write position.
         */
        PendingTag(ExifTag tagToModify, int byteCountSpace) {
            this.tag = tagToModify;
            this.index = byteCountSpace;
        }
    }
}
