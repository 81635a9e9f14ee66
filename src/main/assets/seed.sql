-- Sample data loaded by LbmDatabaseHelper.onCreate; one statement per ';' at a line end.
-- Books have consecutive _id (the Bible arrows step by _id). Verse rows name the book as VerseDao
-- normalises the abbreviation: 'Êx' -> 'Ex', 'Jó' -> 'Joo', otherwise the last letter lowercased.
-- Verse texts are short placeholders, not a Bible translation.
INSERT INTO biblia_livros (_id, livro, abreviado, qtde_capitulos, testamento, livro_limpo) VALUES
 (1, 'Gênesis', 'Gn', 2, 'V', 'Genesis'),
 (2, 'Êxodo', 'Êx', 2, 'V', 'Exodo'),
 (3, 'Jó', 'Jó', 2, 'V', 'Jo'),
 (4, 'Mateus', 'Mt', 2, 'N', 'Mateus'),
 (5, 'João', 'Jo', 3, 'N', 'Joao');

INSERT INTO biblia (livro, capitulo, versiculo, texto, biblia_livros_id) VALUES
 ('Gn', 1, 1, 'No começo, Deus fez o céu e a terra.', 1),
 ('Gn', 1, 2, 'A terra estava vazia e escura, e o Espírito de Deus pairava sobre as águas.', 1),
 ('Gn', 1, 3, 'Deus mandou que houvesse luz, e a luz apareceu.', 1),
 ('Gn', 1, 4, 'Deus viu que a luz era boa e a separou da escuridão.', 1),
 ('Gn', 2, 1, 'Assim ficaram prontos o céu, a terra e tudo o que neles há.', 1),
 ('Gn', 2, 2, 'No sétimo dia Deus descansou de toda a obra que tinha feito.', 1),
 ('Gn', 2, 3, 'Deus abençoou o sétimo dia e o separou como dia santo.', 1),
 ('Ex', 1, 1, 'Estes são os nomes dos filhos de Israel que foram ao Egito com Jacó.', 2),
 ('Ex', 1, 2, 'Rúben, Simeão, Levi e Judá estavam entre eles.', 2),
 ('Ex', 1, 3, 'O povo cresceu e se espalhou por toda aquela terra.', 2),
 ('Ex', 2, 1, 'Um homem da tribo de Levi casou-se com uma mulher da mesma tribo.', 2),
 ('Ex', 2, 2, 'Ela teve um filho e o escondeu durante três meses.', 2),
 ('Ex', 2, 3, 'Depois o pôs num cesto à beira do rio.', 2),
 ('Joo', 1, 1, 'Na terra de Uz morava um homem chamado Jó, correto e temente a Deus.', 3),
 ('Joo', 1, 2, 'Ele tinha sete filhos e três filhas.', 3),
 ('Joo', 1, 3, 'Era o homem mais rico de todo o Oriente.', 3),
 ('Joo', 2, 1, 'Noutro dia os anjos vieram outra vez diante do Senhor.', 3),
 ('Joo', 2, 2, 'O Senhor perguntou a Satanás por onde ele tinha andado.', 3),
 ('Joo', 2, 3, 'O Senhor lembrou que Jó continuava firme mesmo na dor.', 3),
 ('Mt', 1, 1, 'Esta é a lista dos antepassados de Jesus Cristo, filho de Davi e de Abraão.', 4),
 ('Mt', 1, 2, 'Abraão foi pai de Isaque, e Isaque foi pai de Jacó.', 4),
 ('Mt', 1, 3, 'Judá foi pai de Perez e de Zera.', 4),
 ('Mt', 2, 1, 'Jesus nasceu em Belém, e sábios do Oriente chegaram a Jerusalém.', 4),
 ('Mt', 2, 2, 'Eles queriam saber onde estava o rei que tinha nascido.', 4),
 ('Mt', 2, 3, 'O rei Herodes ficou inquieto com a notícia.', 4),
 ('Jo', 1, 1, 'Antes de tudo já existia a Palavra, e a Palavra estava com Deus.', 5),
 ('Jo', 1, 2, 'Desde o começo ela estava junto de Deus.', 5),
 ('Jo', 1, 3, 'Todas as coisas foram feitas por meio dela.', 5),
 ('Jo', 2, 1, 'Houve um casamento em Caná da Galileia, e a mãe de Jesus estava lá.', 5),
 ('Jo', 2, 2, 'Jesus e seus discípulos também foram convidados.', 5),
 ('Jo', 2, 3, 'Quando o vinho acabou, a mãe de Jesus avisou que não havia mais.', 5),
 ('Jo', 3, 1, 'Havia um fariseu chamado Nicodemos, um dos líderes do povo.', 5),
 ('Jo', 3, 2, 'Ele foi falar com Jesus durante a noite.', 5),
 ('Jo', 3, 3, 'Jesus lhe disse que só quem nasce de novo pode ver o Reino de Deus.', 5),
 ('Jo', 3, 16, 'Deus ama o mundo e deu o seu Filho, para que quem nele crê tenha a vida eterna.', 5),
 ('Jo', 3, 17, 'O Filho veio para salvar o mundo, não para condená-lo.', 5),
 ('Jo', 3, 18, 'Quem crê no Filho não é condenado; quem não crê já está condenado.', 5);

INSERT INTO glossario (palavra, descricao) VALUES
 ('Graça', 'Favor de Deus dado sem merecimento.'),
 ('Ágape', 'Amor que se doa sem esperar retorno.'),
 ('Êxodo', 'Saída do povo de Israel do Egito.'),
 ('Altar', 'Lugar onde se ofereciam sacrifícios.'),
 ('Ídolo', 'Imagem ou coisa adorada no lugar de Deus.'),
 ('Bênção', 'Palavra ou dom de bem vindo de Deus.'),
 ('Amém', 'Assim seja; confirma o que foi dito.'),
 ('Éfeso', 'Cidade da Ásia Menor onde Paulo fundou uma igreja.'),
 ('Batismo', 'Rito que marca a entrada na fé cristã.'),
 ('Israel', 'Nome dado a Jacó e ao povo que dele descende.'),
 ('Evangelho', 'A boa notícia de Jesus Cristo.'),
 ('Salmo', 'Cântico ou oração em forma de poema.');
