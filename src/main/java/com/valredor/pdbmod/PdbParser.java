package com.valredor.pdbmod;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Minimal PDB / ENT parser.
 * <p>
 * Reads ATOM / HETATM records from a plain-text .pdb or .ent file and
 * produces a {@link Molecule} with a list of atoms in the file's
 * original (Angstrom) coordinate frame. No secondary structure assignment,
 * no bonds — just coordinates, atom names, and element symbols.
 */
public final class PdbParser {

    /** Parsed molecule: its atoms plus file-space bounds. */
    public static final class Molecule {
        public final List<Atom> atoms = new ArrayList<>();
        public final String sourceName;
        // file-space bounds (Angstrom) so the renderer can centre & scale
        public float minX, minY, minZ, maxX, maxY, maxZ;

        public Molecule(String sourceName) {
            this.sourceName = sourceName;
            // The bounds start at the infinities so the first atom sets them. With no atoms they
            // stay infinite and min exceeds max.
            minX = minY = minZ = Float.POSITIVE_INFINITY;
            maxX = maxY = maxZ = Float.NEGATIVE_INFINITY;
        }

        public int atomCount() { return atoms.size(); }
    }

    public static final class Atom {
        public final String name;     // PDB atom name, e.g. "CA", "FE"
        public final String element;  // e.g. "C", "N", "O", "Fe"
        public final float x, y, z;  // Angstrom coordinates
        public final float radius;    // approximate VdW radius in Angstrom
        public Atom(String name, String element, float x, float y, float z) {
            this.name = name;
            this.element = element;
            this.x = x; this.y = y; this.z = z;
            // The radius is fixed from the element when the atom is built. The element has already
            // been capitalised, and vdwRadius upper-cases it again.
            this.radius = vdwRadius(element);
        }
    }

    /** Parses a single file from disk. Throws IOException on read errors. */
    public static Molecule parse(File file) throws IOException {
        Molecule mol = new Molecule(file.getName());
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = br.readLine()) != null) {
                if (line.length() == 0) continue;
                // Only ATOM and HETATM records carry coordinates
                String record = line.length() >= 6 ? line.substring(0, 6) : line;
                record = record.trim();
                if (!record.equals("ATOM") && !record.equals("HETATM")) continue;

                Atom atom;
                // Prefer fixed-width PDB format (cols 31-54 X,Y,Z; 77-78 element)
                if (line.length() >= 54) {
                    atom = parseFixedWidth(line);
                } else {
                    // Shorter lines: whitespace split for .ent variants
                    atom = parseWhitespace(line);
                }
                // Lines that neither parser can read are skipped without error.
                if (atom == null) continue;

                mol.atoms.add(atom);
                if (atom.x < mol.minX) mol.minX = atom.x;
                if (atom.y < mol.minY) mol.minY = atom.y;
                if (atom.z < mol.minZ) mol.minZ = atom.z;
                if (atom.x > mol.maxX) mol.maxX = atom.x;
                if (atom.y > mol.maxY) mol.maxY = atom.y;
                if (atom.z > mol.maxZ) mol.maxZ = atom.z;
            }
        }
        return mol;
    }

    // Standard PDB column layout (1-indexed columns -> 0-indexed substrings):
    //   cols 13-16  atom name     (substring 12..16)
    //   cols 31-38  X             (substring 30..38)
    //   cols 39-46  Y             (substring 38..46)
    //   cols 47-54  Z             (substring 46..54)
    //   cols 77-78  element       (substring 76..78)
    private static Atom parseFixedWidth(String line) {
        // Any substring or number failure falls back to whitespace splitting of the same line.
        try {
            String atomName = line.substring(12, 16).trim();
            float x = Float.parseFloat(line.substring(30, 38).trim());
            float y = Float.parseFloat(line.substring(38, 46).trim());
            float z = Float.parseFloat(line.substring(46, 54).trim());
            String element;
            // The element columns are read only when the line reaches column 78. Blank columns
            // fall through to guessing below.
            if (line.length() >= 78) {
                element = line.substring(76, 78).trim();
            } else {
                element = guessElement(atomName);
            }
            if (element.isEmpty()) element = guessElement(atomName);
            return new Atom(atomName, capitalise(element), x, y, z);
        } catch (RuntimeException ignored) {
            return parseWhitespace(line);
        }
    }

    // Flexible whitespace-delimited fallback used by some .ent files
    private static Atom parseWhitespace(String line) {
        try {
            String[] tok = line.trim().split("\\s+");
            // Lines with fewer than 8 tokens are dropped.
            if (tok.length < 8) return null;
            // tok[0] = ATOM/HETATM, tok[1] = serial, tok[2] = name,
            // then resName, chain, resSeq, x, y, z (with no chain, tok[4] is the resSeq)
            String atomName = tok[2];
            // X,Y,Z are the last coordinates before any occupancy/temp/element
            int c = tok[4].matches("-?\\d+") ? 5 : 6;
            float x = Float.parseFloat(tok[c]);
            float y = Float.parseFloat(tok[c + 1]);
            float z = Float.parseFloat(tok[c + 2]);
            // The last token is taken as the element only when there are at least 12 tokens.
            // Otherwise the element is guessed from the atom name.
            String element = tok.length >= 12 ? tok[tok.length - 1] : guessElement(atomName);
            if (element == null || element.isEmpty()) element = guessElement(atomName);
            return new Atom(atomName, capitalise(element), x, y, z);
        } catch (RuntimeException ignored) {
            // Any parse failure drops the line rather than aborting the file.
            return null;
        }
    }

    /**
     * Best-effort element guess from the atom name when the file omits columns 77-78.
     */
    private static String guessElement(String atomName) {
        // A null or empty name defaults to carbon.
        if (atomName == null || atomName.isEmpty()) return "C";
        char c0 = atomName.charAt(0);
        if (atomName.length() >= 2) {
            char c1 = atomName.charAt(1);
            // A leading digit means the second character is the element, e.g. "1HB" gives "H".
            if (Character.isDigit(c0)) {
                // e.g. "1H" for hydrogen on ligand; element = H
                return Character.toString(Character.toUpperCase(c1));
            }
            if (Character.isLetter(c0) && Character.isLetter(c1)) {
                // Names like "CA" (carbon-alpha) or "CB" (carbon-beta) are carbon,
                // so two-letter elements are only picked up from the end of 4-char names.
                if (atomName.length() >= 4) {
                    char a2 = Character.toUpperCase(atomName.charAt(2));
                    char a3 = Character.toUpperCase(atomName.charAt(3));
                    if (a2 == 'M' && a3 == 'G') return "MG";
                    if (a2 == 'F' && a3 == 'E') return "FE";
                    if (a2 == 'Z' && a3 == 'N') return "ZN";
                    if (a2 == 'C' && a3 == 'A') return "CA";
                    if (a2 == 'N' && a3 == 'A') return "NA";
                    if (a2 == 'C' && a3 == 'L') return "CL";
                }
                // default for two-letter names like "CA", "CB": single-letter element
                return Character.toString(Character.toUpperCase(c0));
            }
        }
        return Character.toString(Character.toUpperCase(c0));
    }

    private static String capitalise(String s) {
        if (s == null || s.isEmpty()) return "C";
        if (s.length() == 1) return s.toUpperCase();
        // Converts a two-letter symbol to title case, e.g. "FE" gives "Fe".
        return Character.toUpperCase(s.charAt(0)) + s.substring(1).toLowerCase();
    }

    /** Common element VdW radii in Angstrom (approximate). */
    private static float vdwRadius(String element) {
        switch (element.toUpperCase()) {
            case "H":  return 1.20f;
            case "C":  return 1.70f;
            case "N":  return 1.55f;
            case "O":  return 1.52f;
            case "F":  return 1.47f;
            case "P":  return 1.80f;
            case "S":  return 1.80f;
            case "CL": return 1.75f;
            case "BR": return 1.85f;
            case "I":  return 1.98f;
            case "NA": return 2.27f;
            case "MG": return 1.73f;
            case "K":  return 2.75f;
            case "CA": return 2.31f;
            case "FE": return 2.00f;
            case "ZN": return 1.39f;
            case "CU": return 1.40f;
            case "MN": return 1.97f;
            // Any element not listed gets 1.50.
            default:   return 1.50f;
        }
    }
}
