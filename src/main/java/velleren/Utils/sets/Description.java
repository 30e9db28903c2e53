/*
 * Holds an id and an author string, with null-safe value equality over both, so matching pairs
 * compare equal and hash alike. It is Serializable because the sets keep lists of these and are
 * put in a Bundle with putSerializable.
 */
package velleren.Utils.sets;

import java.io.Serializable;

public class Description implements Serializable {
    private String id, autor;

    public Description(String id, String autor) {
        this.id = id;
        this.autor = autor;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Uses getClass() rather than instanceof, so a subclass instance never equals a plain
        // Description.
        if (obj == null || getClass() != obj.getClass())
            return false;

        Description that = (Description) obj;

        if (getId() != null ? !getId().equals(that.getId()) : that.getId() != null)
            return false;
        return getAutor() != null ? getAutor().equals(that.getAutor()) : that.getAutor() == null;

    }

    @Override
    public int hashCode() {
        // With both fields null the hash is 0; otherwise it is 31 times the id hash plus the
        // author hash.
        int result = getId() != null ? getId().hashCode() : 0;
        result = 31 * result + (getAutor() != null ? getAutor().hashCode() : 0);
        return result;
    }

    public String getAutor() {
        return autor;
    }

    public String getId() {
        return id;
    }

    public void setAutor(String autor) {
        this.autor = autor;
    }

    public void setId(String id) {
        this.id = id;
    }
}
