/*
 * Wraps a native object holding a data directory and a config path behind an integer reference
 * number, which either constructor passes to Seq.trackGoRef. The getters and setters go straight
 * to native code. Equality, hashing and the text form are built from fresh getter reads rather
 * than from any Java-side copy.
 */
package renreNo;

import go.Seq;

import java.util.Arrays;

public final class TestXrayRequest implements Seq.Proxy {
    static {
        // Forces RenreNo's static setup to run before any native method here is used.
        RenreNo.touch();
    }

    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    TestXrayRequest(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public TestXrayRequest() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    private static native int __New();

    public final native String getDatDir();
    public final native void setDatDir(String v);

    public final native String getConfigPath();
    public final native void setConfigPath(String v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof TestXrayRequest)) {
            return false;
        }
        TestXrayRequest that = (TestXrayRequest)o;
        String thisDatDir = getDatDir();
        String thatDatDir = that.getDatDir();
        // Two null data directories count as equal, while a null on only one side makes the
        // requests unequal.
        if (thisDatDir == null) {
            if (thatDatDir != null)
                return false;
        } else if (!thisDatDir.equals(thatDatDir))
            return false;
        String thisConfigPath = getConfigPath();
        String thatConfigPath = that.getConfigPath();
        if (thisConfigPath == null) {
            if (thatConfigPath != null)
                return false;
        } else if (!thisConfigPath.equals(thatConfigPath))
            return false;
        return true;
    }

    @Override public int hashCode() {
        // Hashes the same two fields that equals compares, so equal requests get equal hashes.
        return Arrays.hashCode(new Object[] {getDatDir(), getConfigPath()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("TestXrayRequest").append("{");
        b.append("DatDir:").append(getDatDir()).append(",");
        // Leaves a comma before the closing brace, for example
        // TestXrayRequest{DatDir:a,ConfigPath:b,}.
        b.append("ConfigPath:").append(getConfigPath()).append(",");
        return b.append("}").toString();
    }
}
