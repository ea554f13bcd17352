/*
 * Runs small PDB texts through PdbParser.parse and compares each atom's name, element and
 * coordinates. The cases are fixed-width ATOM and HETATM records with and without element columns,
 * and a record whose coordinates cannot be read. Short space-separated lines, which need a
 * fallback reader, are covered too. Each test first writes its text to a file under target/parser.
 */
package com.valredor.pdbmod;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class PdbParserTest {

    /**
     * Writes the text to target/parser/<name>, replacing any earlier file of that name, then
     * parses it.
     */
    private static PdbParser.Molecule parse(String name, String text) throws IOException {
        Path file = Path.of("target", "parser", name);
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
        return PdbParser.parse(file.toFile());
    }

    /**
     * Name, element and x, y, z as one list, so a whole atom compares with a single equals; the
     * coordinates are Floats.
     */
    private static List<Object> read(PdbParser.Atom atom) {
        return List.of(atom.name, atom.element, atom.x, atom.y, atom.z);
    }

    @Test
    void fixedWidthAtomAndHetatmRecordsReadTheirElementColumnsAndOtherRecordsAreSkipped() throws IOException {
        // The HEADER, REMARK, TER, CONECT and END lines must yield no atoms.
        PdbParser.Molecule molecule = parse("fixed.pdb", "HEADER    TEST\nREMARK   1 TWO ATOMS\n"
                + Game.atom("ATOM", 1, "N", 1.5, -2.25, 3, "N") + "TER\n"
                + Game.atom("HETATM", 2, "FE", 10, 20, -30.125, "FE") + "CONECT    1    2\nEND\n");
        // FE in the element column must come back as Fe; -30.125 is exact as a float, so it
        // compares equal.
        assertEquals(List.of(List.of("N", "N", 1.5f, -2.25f, 3f), List.of("FE", "Fe", 10f, 20f, -30.125f)),
                molecule.atoms.stream().map(PdbParserTest::read).toList());
    }

    @Test
    void withoutElementColumnsTheElementIsGuessedFromTheAtomName() throws IOException {
        // Cutting at 66 drops the element columns 77-78. Cutting at 54 also drops occupancy and
        // B-factor, which leaves the line ending right after z.
        PdbParser.Molecule molecule = parse("guessed.pdb", Game.atom("ATOM", 1, "CA", 0, 0, 0, "").substring(0, 66) + "\n"
                + Game.atom("ATOM", 2, "1HB", 0, 0, 0, "").substring(0, 54) + "\n"
                + Game.atom("HETATM", 3, "HMFE", 0, 0, 0, "").substring(0, 66) + "\n");
        // CA must read as C, 1HB as H despite its leading digit, and HMFE as Fe.
        assertEquals(List.of("C", "H", "Fe"), molecule.atoms.stream().map(a -> a.element).toList());
    }

    @Test
    void aLineNoParserCanReadIsSkippedAndTheFileGoesOn() throws IOException {
        PdbParser.Molecule molecule = parse("unreadable.pdb",
                Game.atom("ATOM", 1, "CA", 0, 0, 0, "C").replace("   0.000", "     n/a")
                + Game.atom("ATOM", 2, "O", 1, 2, 3, "O"));
        assertEquals(List.of(List.of("O", "O", 1f, 2f, 3f)), molecule.atoms.stream().map(PdbParserTest::read).toList());
    }

    @Test
    void shortLinesWithOrWithoutChainAndTrailingFieldsAreReadByTheWhitespaceFallback() throws IOException {
        // The four lines are: chain and element; no chain; occupancy and B-factor but no element;
        // all fields present.
        PdbParser.Molecule molecule = parse("short.ent", "ATOM  7 CA GLY A 12 1.5 -2.5 3.25 C\n"
                + "ATOM  8 C GLY 12 4 5 6\n" + "ATOM  9 O GLY A 12 7 8 9 1.00 20.00\n"
                + "ATOM  10 N GLY A 12 -1 -2 -3 1.00 20.00 N\n");
        assertEquals(List.of(List.of("CA", "C", 1.5f, -2.5f, 3.25f), List.of("C", "C", 4f, 5f, 6f),
                List.of("O", "O", 7f, 8f, 9f), List.of("N", "N", -1f, -2f, -3f)),
                molecule.atoms.stream().map(PdbParserTest::read).toList());
    }
}
