/*
 * Holds a character range, given by start and end positions, together with an integer IState
 * value, each with plain getters and setters. Nothing here checks the range, so the start may be
 * greater than the end and negative values are kept as given.
 */
package dorvivo.com.elgohary.model;

public class FormatModel {
    // Start Character Position
    private int SChar;
    // End Character Position
    private int EChar;
    /**
     * IState is stored and returned unchanged, and no value is checked or interpreted in this
     * class.
     */
    private int IState;

    public FormatModel(int SChar, int EChar, int IState) {
        this.SChar = SChar;
        this.EChar = EChar;
        this.IState = IState;
    }

    public int getEChar() {
        return EChar;
    }

    public void setEChar(int EChar) {
        this.EChar = EChar;
    }

    public int getIState() {
        return IState;
    }

    public void setIState(int IState) {
        this.IState = IState;
    }

    public int getSChar() {
        return SChar;
    }

    public void setSChar(int SChar) {
        this.SChar = SChar;
    }
}
